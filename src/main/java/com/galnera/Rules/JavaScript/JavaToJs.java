/*
 * Translates Java source into JavaScript one line at a time. A JavaParser classifies each line,
 * and convert rewrites it according to its kind. run then prefixes bare class-field names with
 * `this.` and collects the output. Import lines are not emitted: they go to an Imports object, and
 * whatever header it resolves is placed above the body with a blank line between. Expressions pass
 * through applyAll, which chains the StringOps, CollectionOps and Expr rewrites and then regex
 * substitutions for casts, instanceof, lambdas and method references. A Scope, pushed by most
 * block-opening kinds, is shared by every convert call of one run.
 */
package com.galnera.Rules.JavaScript;

import com.galnera.Core.CollectionOps;
import com.galnera.Core.Expr;
import com.galnera.Core.Imports;
import com.galnera.Core.Scope;
import com.galnera.Core.StringOps;
import com.galnera.Core.TryCatch;
import com.galnera.Rules.Java.JavaParser;
import com.galnera.Rules.Java.JavaSyntax;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Converts Java source into JavaScript source. */
public class JavaToJs {

  /**
   * Makes two passes over the parsed lines. The first gathers every field name so that fields
   * declared below a method still get `this.`. The second converts each line, and the results are
   * joined with "\n".
   */
  public static String run(String source) {
    Imports imports = new Imports();
    Scope scope = new Scope();
    JavaParser parser = new JavaParser();
    List<JavaParser.Line> parsed = parser.parse(source);
    List<String> out = new ArrayList<>();
    CollectionOps.readTypes(source);
    // Collect class-level field names so we can wrap them with `this.`
    Set<String> classFields = new HashSet<>();
    for (JavaParser.Line line : parsed) {
      if (line.kind == JavaParser.Kind.FIELD_DECL) {
        Matcher mf = JavaSyntax.FIELD.matcher(line.raw);
        // Group 3 of FIELD is the field name, the same group the FIELD_DECL case in convert emits.
        if (mf.find()) classFields.add(mf.group(3));
      }
    }

    // Fields less the parameters of the method being translated
    Set<String> fields = classFields;
    // fields starts as classFields itself but is never changed in place: withoutParams and the
    // local-variable branch both copy before removing, so classFields stays whole for each later
    // method.
    for (JavaParser.Line line : parsed) {
      if (line.kind == JavaParser.Kind.IMPORT) {
        imports.add(line.raw);
        continue;
      }
      if (line.kind == JavaParser.Kind.METHOD_DEF || line.kind == JavaParser.Kind.MAIN_DEF) {
        // Each method or main line resets fields from classFields, so a local that hid a field in
        // the previous method stops hiding it. Example: with field count, `void add(int count)`
        // drops count for that method's lines.
        fields = withoutParams(line.raw, classFields);
      }
      // a local named like a field hides it for the rest of the method
      Matcher local = line.kind == JavaParser.Kind.VAR_DECL ? firstMatch(line.raw, JavaSyntax.VAR_TYPED, JavaSyntax.VAR_GENERIC, JavaSyntax.VAR_VAR) : null;
      if (local != null) {
        fields = new HashSet<>(fields);
        // The name is read from the group before the last, and the copy keeps any earlier set
        // unchanged.
        fields.remove(local.group(local.groupCount() - 1));
      }
      String r = convert(line, scope, imports);
      if (r != null) {
        // Field declarations are emitted as class-body assignments such as `count = 0;`, which
        // must stay bare, and comment text is left as written.
        if (line.kind != JavaParser.Kind.FIELD_DECL && line.kind != JavaParser.Kind.COMMENT) {
          r = addThisToFields(r, fields);
        }
        out.add(r);
      }
    }

    List<String> header = imports.resolveForJs();
    if (!header.isEmpty()) {
      header.add("");
      header.addAll(out);
      return String.join("\n", header);
    }
    return String.join("\n", out);
  }

  /**
   * Maps one parsed line to JavaScript, prefixed by the line's own indent. Returning null drops
   * the line, as for package lines, annotations and field lines FIELD fails to match. Most kinds
   * whose pattern fails to match fall back to the raw line unchanged.
   */
  private static String convert(JavaParser.Line line, Scope scope, Imports imports) {
    String pad = line.indent;
    String raw = line.raw;

    return switch (line.kind) {
      case BLANK -> "";
      case COMMENT -> raw;
      case PACKAGE, ANNOTATION -> null;
      case CLOSE_CURLY -> pad + JsSyntax.close();

      case CLASS_DEF -> {
        Matcher m = JavaSyntax.CLASS.matcher(raw);
        if (!m.find()) yield pad + "class Unknown {}";
        // Group 3 is null when there is no extends clause, so no extends text is emitted.
        String name = m.group(2), parent = m.group(3);
        scope.push();
        yield pad + "class " + name +
            (parent != null ? " extends " + parent : "") + " {";
      }

      case INTERFACE_DEF -> {
        Matcher m = JavaSyntax.INTERFACE.matcher(raw);
        yield pad + "// interface " + (m.find() ? m.group(2) : "");
      }

      case ENUM_DEF -> {
        Matcher m = JavaSyntax.ENUM.matcher(raw);
        yield pad + "const " + (m.find() ? m.group(2) : "Enum") + " = Object.freeze({";
      }

      case RECORD_DEF -> {
        Matcher m = JavaSyntax.RECORD.matcher(raw);
        // Emits the class header plus a constructor that stores each component on this. Example:
        // `record Point(int x, int y)` gives `class Point {`, `constructor(x, y) {`, `this.x =
        // x;`, `this.y = y;`, and the constructor's `}`. The class brace stays open for the
        // record's own closing line.
        if (!m.find()) yield pad + "class Record {";
        String name = m.group(2), params = cleanParams(m.group(3));
        scope.push();
        yield pad + "class " + name + " {\n" +
            pad + "  constructor(" + params + ") {\n" +
            buildAssignments(m.group(3), pad + "    ") +
            pad + "  }";
      }

      // Every main definition becomes a `main(args)` method, whatever its parameters.
      case MAIN_DEF -> { scope.push(); yield pad + "main(args) {"; }

      case METHOD_DEF -> {
        Matcher m = JavaSyntax.METHOD.matcher(raw);
        if (!m.find()) yield pad + "// method";
        String name = m.group(3), params = cleanParams(m.group(4));
        scope.push();
        // no return type: a constructor
        if (JavaSyntax.NO_RETURN_TYPE.matcher(m.group(2)).matches()) name = "constructor";
        yield pad + name + "(" + params + ") {";
      }

      case FIELD_DECL -> {
        Matcher m = JavaSyntax.FIELD.matcher(raw);
        if (!m.find()) yield null;
        String name = m.group(3);
        // A field with no initializer gets `null`.
        yield pad + name + " = " + (m.group(4) != null ? applyAll(m.group(4)) : "null") + ";";
      }

      case VAR_DECL -> {
        Matcher m = firstMatch(raw, JavaSyntax.VAR_TYPED, JavaSyntax.VAR_GENERIC, JavaSyntax.VAR_VAR);
        if (m == null) yield raw;
        // With three or more groups the name is the group before the last, otherwise group 2. The
        // value is always the last group.
        String name = m.groupCount() >= 3 ? m.group(m.groupCount() - 1) : m.group(2);
        String val = m.group(m.groupCount());
        String clean = applyAll(val);
        scope.declare(name, "var");
        yield pad + JsSyntax.varDecl(name, clean);
      }

      case SYSOUT -> {
        // The prefix also covers println and printf, since extractInner looks for the first
        // parenthesis after it.
        String inner = extractInner(raw, "System.out.print");
        yield pad + JsSyntax.log(applyAll(inner));
      }
      case SYSERR -> {
        String inner = extractInner(raw, "System.err.print");
        yield pad + JsSyntax.err(applyAll(inner));
      }

      case IF -> {
        Matcher m = JavaSyntax.IF.matcher(raw);
        if (!m.find()) yield raw;
        scope.push();
        yield pad + JsSyntax.ifBlock(applyAllCond(m.group(2)));
      }
      case ELSE_IF -> {
        Matcher m = JavaSyntax.ELSE_IF.matcher(raw);
        yield m.find() ? pad + JsSyntax.elseIfBlock(applyAllCond(m.group(2))) : raw;
      }
      case ELSE -> pad + JsSyntax.elseBlock();

      case FOR_EACH -> {
        Matcher m = JavaSyntax.FOR_EACH.matcher(raw);
        if (!m.find()) yield raw;
        scope.push();
        // Group 2 is the loop variable and group 3 the collection. The element type is dropped and
        // the variable is bound with const.
        yield pad + JsSyntax.forOf(m.group(2), applyAll(m.group(3).strip()));
      }
      case FOR_I -> {
        Matcher m = JavaSyntax.FOR_I.matcher(raw);
        if (!m.find()) yield raw;
        scope.push();
        yield pad + JsSyntax.forI(m.group(2), m.group(3), applyAll(m.group(4).strip()));
      }
      case FOR_I_DOWN -> {
        Matcher m = JavaSyntax.FOR_I_DOWN.matcher(raw);
        if (!m.find()) yield raw;
        scope.push();
        // The emitted loop always uses a strict `>` test and `--`. Example: start n and bound 0
        // give `for (let i = n; i > 0; i--) {`.
        String v = m.group(2);
        yield pad + "for (let " + v + " = " + applyAll(m.group(3).strip()) +
            "; " + v + " > " + applyAll(m.group(4).strip()) + "; " + v + "--) {";
      }
      case WHILE -> {
        Matcher m = JavaSyntax.WHILE.matcher(raw);
        if (!m.find()) yield raw;
        scope.push();
        yield pad + JsSyntax.whileBlock(applyAllCond(m.group(2)));
      }

      case DO_WHILE -> { scope.push(); yield pad + "do {"; }
      case DO_WHILE_END -> {
        Matcher m = JavaSyntax.DO_WHILE_END.matcher(raw);
        yield m.find() ? pad + "} while (" + applyAllCond(m.group(2)) + ");" : raw;
      }

      case SWITCH -> {
        Matcher m = JavaSyntax.SWITCH.matcher(raw);
        yield m.find() ? pad + "switch (" + applyAll(m.group(2)) + ") {" : raw;
      }
      case CASE -> {
        Matcher m = JavaSyntax.CASE.matcher(raw);
        // The case label is copied as written, without applyAll.
        yield m.find() ? pad + "case " + m.group(2) + ":" : raw;
      }
      case DEFAULT_CASE -> pad + "default:";
      case BREAK -> pad + "break;";
      case CONTINUE -> pad + "continue;";

      case TRY -> { scope.push(); yield pad + "try {"; }
      case CATCH -> {
        Matcher m = JavaSyntax.CATCH.matcher(raw);
        if (!m.find()) yield pad + "} catch (e) {";
        // Only group 3, the exception variable, is kept. The caught type is dropped, so the
        // JavaScript catch receives whatever is thrown.
        String exVar = m.group(3);
        yield pad + "} catch (" + exVar + ") {";
      }
      case FINALLY -> { scope.push(); yield pad + "} finally {"; }
      case THROW -> pad + TryCatch.toJs(raw).strip();

      case SUPER_CALL -> {
        Matcher m = JavaSyntax.SUPER_CALL.matcher(raw);
        yield m.find() ? pad + "super(" + applyAll(m.group(2)) + ");" : raw;
      }
      case SYNCHRONIZED -> {
        Matcher m = JavaSyntax.SYNCHRONIZED.matcher(raw);
        // Yields two lines: a comment naming the lock expression, then a plain opening brace whose
        // closing line converts as usual.
        yield m.find() ? pad + "// synchronized(" + m.group(2) + ")\n" + pad + "{" : raw;
      }
      case STATIC_INIT -> pad + "// static initializer";
      case RETURN -> {
        Matcher m = JavaSyntax.RETURN.matcher(raw);
        yield m.find() ? pad + JsSyntax.ret(applyAll(m.group(2))) : raw;
      }
      case RETURN_VOID -> pad + "return;";
      // OTHER and any unlisted kind get the same treatment: the stripped line through applyAll,
      // re-indented.
      case OTHER -> pad + applyAll(raw.strip()).stripTrailing();
      default -> pad + applyAll(raw.strip()).stripTrailing();
    };
  }

  /** Prepend `this.` to bare identifiers that match known class field names. */
  private static String addThisToFields(String line, Set<String> fields) {
    // Rewrites the line once per field name, each pass working on the previous pass's result.
    if (fields.isEmpty()) return line;
    String r = line;
    for (String field : fields) {
      // Skip names preceded by a word character or dot, or followed by a word character or call parenthesis
      String pat = "(?<![\\w.])" + Pattern.quote(field) + "(?![\\w(])";
      r = Expr.outsideLiterals(r, pat, w -> "this." + field);
      // Collapse any doubled `this.` prefix
      r = r.replace("this.this." + field, "this." + field);
    }
    return r;
  }

  /** Class fields less the parameters declared on a method line: those names are not fields inside it. */
  private static Set<String> withoutParams(String methodLine, Set<String> classFields) {
    Set<String> fields = new HashSet<>(classFields);
    Matcher m = JavaSyntax.METHOD.matcher(methodLine);
    // cleanParams joins names with ", ", so splitting on that string recovers them. Example: `void
    // set(int x, String name)` yields "x, name", and both are removed.
    if (m.find()) fields.removeAll(Arrays.asList(cleanParams(m.group(4)).split(", ")));
    return fields;
  }

  /**
   * The order matters: the StringOps, CollectionOps and Expr rewrites run first, and the regex and
   * getter substitutions then see their output. Example: `e.getMessage()` ends as `e.message`.
   */
  private static String applyAll(String expr) {
    String r = expr;
    r = StringOps.toJs(r);
    r = CollectionOps.toJs(r);
    r = Expr.toJs(r);
    r = JavaSyntax.CAST.matcher(r).replaceAll("");
    r = JavaSyntax.INSTANCEOF.matcher(r).replaceAll("$1 instanceof $2");
    r = JavaSyntax.LAMBDA.matcher(r).replaceAll("($1) => {$2}");
    r = JavaSyntax.METHOD_REF.matcher(r).replaceAll("$1.$2.bind($1)");
    r = r.replace(".getMessage()", ".message");
    r = r.replace(".getCause()", ".cause");
    r = r.replace(".getClass().getName()", ".constructor.name");
    return r;
  }

  private static String applyAllCond(String cond) {
    String r = applyAll(cond);
    // Conditions get a second instanceof pass on the already rewritten text, and surrounding
    // whitespace is stripped.
    r = JavaSyntax.INSTANCEOF.matcher(r).replaceAll("$1 instanceof $2");
    return r.strip();
  }

  /**
   * Keeps only the last whitespace-separated token of each parameter. Example: `final int x,
   * String s` yields "x, s". Null or blank input yields "".
   */
  private static String cleanParams(String params) {
    if (params == null || params.isBlank()) return "";
    StringBuilder out = new StringBuilder();
    for (String p : JavaSyntax.PARAM_SEP.split(params)) {
      String[] parts = p.strip().split("\\s+");
      if (out.length() > 0) out.append(", ");
      out.append(parts[parts.length - 1]);
    }
    return out.toString();
  }

  /**
   * Uses the same last-token name rule as cleanParams, one line per parameter, each ending in
   * "\n". This is why the record case appends the constructor's closing brace directly.
   */
  private static String buildAssignments(String params, String pad) {
    if (params == null || params.isBlank()) return "";
    StringBuilder sb = new StringBuilder();
    for (String p : JavaSyntax.PARAM_SEP.split(params)) {
      String[] parts = p.strip().split("\\s+");
      String name = parts[parts.length - 1];
      sb.append(pad).append("this.").append(name).append(" = ").append(name).append(";\n");
    }
    return sb.toString();
  }

  /**
   * Starts searching for '(' at the prefix's last character, then counts depth to the matching
   * ')'. Example: `System.out.println(f(a), b);` yields "f(a), b". If the parentheses never
   * balance, the rest of the line after '(' is returned. If the prefix or '(' is missing, "" is
   * returned.
   */
  private static String extractInner(String raw, String prefix) {
    int start = raw.indexOf(prefix);
    if (start < 0) return "";
    int open = raw.indexOf('(', start + prefix.length() - 1);
    if (open < 0) return "";
    int depth = 0, end = raw.length();
    for (int i = open; i < raw.length(); i++) {
      char c = raw.charAt(i);
      if (c == '(') depth++;
      else if (c == ')') { if (--depth == 0) { end = i; break; } }
    }
    return raw.substring(open + 1, end);
  }

  /**
   * Patterns are tried in the given order. The returned matcher has already run find, so its
   * groups can be read directly. Null means none matched.
   */
  private static Matcher firstMatch(String raw, Pattern... patterns) {
    for (Pattern p : patterns) {
      Matcher m = p.matcher(raw);
      if (m.find()) return m;
    }
    return null;
  }
}
