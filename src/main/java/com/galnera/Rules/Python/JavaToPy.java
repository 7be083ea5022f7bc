/*
 * Translates Java source text into Python text one line at a time. run has the parser classify
 * each line, hands import lines to Imports, and passes every other line to convert, which builds
 * the Python line and puts the parsed indent in front of it. Across calls, convert shares a scope
 * object and a deque called blocks, which holds the kind of each open block; the most recent push
 * is at its head, and that order decides whether a break leaves a loop or a switch. Expressions go
 * through applyAll, which runs a fixed chain of rewrites. Once every line is converted, run puts
 * in front the Python imports that the output text calls for.
 */
package com.galnera.Rules.Python;

import com.galnera.Core.CollectionOps;
import com.galnera.Core.ExceptionMap;
import com.galnera.Core.Expr;
import com.galnera.Core.Imports;
import com.galnera.Core.Scope;
import com.galnera.Core.StringOps;
import com.galnera.Core.TryCatch;
import com.galnera.Rules.Java.JavaParser;
import com.galnera.Rules.Java.JavaSyntax;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * JavaToPy — Java (.java) → Python (.py).
 *
 * Flow: source -> JavaParser -> convert -> Python
 */
public class JavaToPy {

    public static String run(String source) {
        Imports imports = new Imports();
        Scope   scope   = new Scope();

        JavaParser parser = new JavaParser();
        List<JavaParser.Line> parsed = parser.parse(source);
        List<String> out = new ArrayList<>();
        Deque<String> blocks = new ArrayDeque<>();
        // Called with the whole source before the loop, so it runs before any CollectionOps.toPy
        // call made through applyAll.
        CollectionOps.readTypes(source);

        for (var line : parsed) {
            // Import lines produce no output line of their own; they only feed the import header
            // built after the loop.
            if (line.kind == JavaParser.Kind.IMPORT) {
                imports.add(line.raw);
                continue;
            }
            String r = convert(line, scope, blocks);
            // A null from convert drops the line entirely, as for package lines, annotations and
            // closing braces; a blank Java line comes back as "" and is kept.
            if (r != null) out.add(r);
        }

        // Inject Python imports
        List<String> header = new ArrayList<>();
        // This is a plain text scan of the output, so any output line containing "math.", even
        // inside a string literal, adds the import.
        if (imports.hasMath() || out.stream().anyMatch(l -> l.contains("math."))) header.add("import math");
        if (out.stream().anyMatch(l -> l.contains("re.sub(") || l.contains("re.fullmatch("))) header.add("import re");
        header.addAll(imports.resolveForPy());
        // The blank separator line is added only when there is at least one header line; with no
        // imports the converted lines are returned alone.
        if (!header.isEmpty()) {
            header.add("");
            header.addAll(out);
            return String.join("\n", header);
        }
        return String.join("\n", out);
    }

    // =========================================================================
    // CONVERT — one big switch
    // =========================================================================
    private static String convert(JavaParser.Line line, Scope scope, Deque<String> blocks) {
        String pad = line.indent;
        String raw = line.raw;

        return switch (line.kind) {

            case PACKAGE, ANNOTATION -> null; // skip

            case BLANK   -> "";
            // a Java comment line, less its // /* * */ marks, as a # comment
            case COMMENT -> pad + "# " + raw.strip().replaceAll("^(?://+|/\\*+|\\*+/?)\\s?|\\s*\\*+/$", "");

            // ── Block closer ──────────────────────────────────────────────
            case CLOSE_CURLY -> {
                // ArrayDeque.pop throws on an empty deque, so the check lets a closing brace with
                // no matching opener through; scope.pop runs without such a check.
                if (!blocks.isEmpty()) blocks.pop();
                scope.pop();
                yield null; // Python uses indentation — no closing brace
            }

            // ── Class / Interface / Enum ──────────────────────────────────
            case CLASS_DEF -> {
                var m = JavaSyntax.CLASS.matcher(raw);
                // With no match the fallback header is emitted and nothing is pushed.
                if (!m.find()) yield pad + "class Unknown:";
                String name   = m.group(2);
                String parent = m.group(3);
                // The push happens before the header is returned, so the lines that follow are
                // treated as being inside the class until its closing brace.
                blocks.push("class"); scope.push();
                yield pad + PySyntax.classDef(name, parent);
            }

            case INTERFACE_DEF -> {
                var m = JavaSyntax.INTERFACE.matcher(raw);
                yield pad + "# interface " + (m.find() ? m.group(2) : "");
            }

            case ENUM_DEF -> {
                var m = JavaSyntax.ENUM.matcher(raw);
                String name = m.find() ? m.group(2) : "Enum";
                blocks.push("enum"); scope.push();
                // Returns two lines joined by a newline, each with the same padding, so the enum
                // import sits right above the class.
                yield pad + "from enum import Enum\n" + pad + "class " + name + "(Enum):";
            }

            case RECORD_DEF -> {
                // Java record → Python class with an __init__ assigning each component
                var m = JavaSyntax.RECORD.matcher(raw);
                if (!m.find()) yield pad + "class Record:";
                String name   = m.group(2);
                // No self here, because the __init__ line written below already starts with "self,
                // "; for components "int x, String y" this gives "x, y" and the header def
                // __init__(self, x, y):.
                String params = cleanParams(m.group(3), false);
                blocks.push("class"); scope.push();
                yield pad + "class " + name + ":\n"
                    + pad + "    def __init__(self, " + params + "):\n"
                    + buildPyAssignments(m.group(3), pad + "        ");
            }

            // ── main() ────────────────────────────────────────────────────
            case MAIN_DEF -> {
                blocks.push("def"); scope.push();
                // The header is always def main(args):, whatever the Java parameter is called.
                yield pad + PySyntax.funcDef("main", "args");
            }

            // ── Method ────────────────────────────────────────────────────
            case METHOD_DEF -> {
                var m = JavaSyntax.METHOD.matcher(raw);
                if (!m.find()) yield pad + "def unknown(self):";
                String name   = m.group(3);
                String params = cleanParams(m.group(4), true);
                // no return type: a constructor
                if (JavaSyntax.NO_RETURN_TYPE.matcher(m.group(2)).matches()) name = "__init__";
                blocks.push("def"); scope.push();
                yield pad + PySyntax.funcDef(name, params);
            }

            // ── Field ─────────────────────────────────────────────────────
            case FIELD_DECL -> {
                var m = JavaSyntax.FIELD.matcher(raw);
                if (!m.find()) yield null;
                String name = m.group(3);
                // A field with no initializer group is written as name = None.
                yield pad + name + " = " + (m.group(4) != null ? applyAll(m.group(4)) : "None");
            }

            // ── Variable ──────────────────────────────────────────────────
            case VAR_DECL -> {
                // The patterns are tried in this order and the first one that finds a match wins.
                var m = firstMatch(raw,
                    JavaSyntax.VAR_TYPED,
                    JavaSyntax.VAR_GENERIC,
                    JavaSyntax.VAR_VAR);
                if (m == null) yield raw;
                // The name and value are taken from the last two groups, so each of the three
                // patterns must end with a name group followed by a value group.
                String name = m.group(m.groupCount() - 1);
                String val  = m.group(m.groupCount());
                String clean = applyAll(val);
                scope.declare(name, "var");
                yield pad + PySyntax.varDecl(name, clean);
            }

            // ── println ───────────────────────────────────────────────────
            case SYSOUT -> {
                // The prefix covers both print and println; for System.out.println(f(x)); the
                // inner text is f(x).
                String inner = extractInner(raw, "System.out.print");
                yield pad + PySyntax.log(applyAll(inner));
            }

            case SYSERR -> {
                String inner = extractInner(raw, "System.err.print");
                // err() spans two lines; indent both
                yield pad + PySyntax.err(applyAll(inner)).replace("\n", "\n" + pad);
            }

            // ── if / else if / else ───────────────────────────────────────
            case IF -> {
                var m = JavaSyntax.IF.matcher(raw);
                if (!m.find()) yield raw;
                blocks.push("if"); scope.push();
                // Conditions go through applyAllCond, so an instanceof check becomes isinstance.
                yield pad + PySyntax.ifBlock(applyAllCond(m.group(2)));
            }

            case ELSE_IF -> {
                var m = JavaSyntax.ELSE_IF.matcher(raw);
                // elif and else push nothing, so the if's entry stays on the stacks for them.
                yield m.find() ? pad + PySyntax.elseIfBlock(applyAllCond(m.group(2))) : raw;
            }

            case ELSE -> pad + PySyntax.elseBlock();

            // ── for each ──────────────────────────────────────────────────
            case FOR_EACH -> {
                var m = JavaSyntax.FOR_EACH.matcher(raw);
                if (!m.find()) yield raw;
                blocks.push("for"); scope.push();
                yield pad + PySyntax.forIn(m.group(2), applyAll(m.group(3).strip()));
            }

            // ── for (i = 0; i < n; i++) ───────────────────────────────────
            case FOR_I -> {
                var m = JavaSyntax.FOR_I.matcher(raw);
                if (!m.find()) yield raw;
                blocks.push("for"); scope.push();
                // Group 3 is passed through unchanged while group 4 goes through applyAll;
                // forRange writes the Python range with its exclusive end.
                yield pad + PySyntax.forRange(m.group(2), m.group(3), applyAll(m.group(4).strip()));
            }

            case FOR_I_DOWN -> {
                var m = JavaSyntax.FOR_I_DOWN.matcher(raw);
                if (!m.find()) yield raw;
                blocks.push("for"); scope.push();
                String v = m.group(2), start = applyAll(m.group(3).strip());
                String end = applyAll(m.group(4).strip());
                // Python's range leaves out its end, so start 10 and end 0 give 10 down to 1.
                yield pad + "for " + v + " in range(" + start + ", " + end + ", -1):";
            }

            // ── while / do-while ──────────────────────────────────────────
            case WHILE -> {
                var m = JavaSyntax.WHILE.matcher(raw);
                if (!m.find()) yield raw;
                blocks.push("while"); scope.push();
                yield pad + PySyntax.whileBlock(applyAllCond(m.group(2)));
            }

            case DO_WHILE -> {
                blocks.push("while"); scope.push();
                // The loop runs its body at least once, as a do-while does; the exit is written
                // when the closing condition line arrives.
                yield pad + "while True:";
            }

            case DO_WHILE_END -> {
                var m = JavaSyntax.DO_WHILE_END.matcher(raw);
                // Four extra spaces put the check inside the loop body, because the closing line
                // carries the indent of the do itself; the loop breaks once the condition is
                // false.
                yield m.find() ? pad + "    if not (" + applyAllCond(m.group(2)) + "): break" : null;
            }

            // ── switch ────────────────────────────────────────────────────
            case SWITCH -> {
                var m = JavaSyntax.SWITCH.matcher(raw);
                // The match entry is what makes a later break inside a case be left out.
                blocks.push("match");
                yield m.find() ? pad + "match " + applyAll(m.group(2)) + ":" : raw;
            }

            case CASE -> {
                var m = JavaSyntax.CASE.matcher(raw);
                // The case label is copied as written, without going through applyAll.
                yield m.find() ? pad + "case " + m.group(2) + ":" : raw;
            }

            case DEFAULT_CASE -> pad + "case _:";

            // a switch's break is omitted, a loop's is kept
            case BREAK -> blocks.stream().filter(b -> b.equals("for") || b.equals("while") || b.equals("match"))
                .findFirst().orElse("match").equals("match") ? null : pad + "break";

            // continue needs no check against blocks, since Python has it only inside loops.
            case CONTINUE -> pad + "continue";

            // ── try / catch / finally ─────────────────────────────────────
            case TRY -> {
                blocks.push("try"); scope.push();
                yield pad + "try:";
            }

            case CATCH -> {
                var m = JavaSyntax.CATCH.matcher(raw);
                if (!m.find()) yield pad + "except Exception as e:";
                // A multi-catch such as catch (A | B e) splits into [A, B] and becomes except
                // (mapped A, mapped B) as e; a single type stays bare.
                String[] types = m.group(2).split("\\s*\\|\\s*");
                // several types: a tuple of them
                String exType = types.length == 1 ? ExceptionMap.toPy(types[0])
                    : "(" + Arrays.stream(types).map(ExceptionMap::toPy).collect(Collectors.joining(", ")) + ")";
                String exVar  = m.group(3);
                yield pad + "except " + exType + " as " + exVar + ":";
            }

            case FINALLY -> {
                // finally pushes a block entry only, with no scope push.
                blocks.push("finally");
                yield pad + "finally:";
            }

            // The whole throw statement is rewritten by TryCatch.toPy and then re-padded after
            // stripping.
            case THROW -> pad + TryCatch.toPy(raw).strip();

            // ── super ─────────────────────────────────────────────────────
            case SUPER_CALL -> {
                var m = JavaSyntax.SUPER_CALL.matcher(raw);
                // A constructor's super(a, b) call becomes super().__init__(a, b).
                yield m.find() ? pad + "super().__init__(" + applyAll(m.group(2)) + ")" : raw;
            }

            // ── synchronized / static init ────────────────────────────────
            case SYNCHRONIZED -> pad + "# synchronized block";
            // Only a marker comment is written; the lines of the body that follow are converted as
            // usual.
            case STATIC_INIT  -> pad + "# static initializer";

            // ── return ────────────────────────────────────────────────────
            case RETURN -> {
                var m = JavaSyntax.RETURN.matcher(raw);
                yield m.find() ? pad + PySyntax.ret(applyAll(m.group(2))) : raw;
            }

            case RETURN_VOID -> pad + PySyntax.retVoid();

            // ── other ─────────────────────────────────────────────────────
            case OTHER -> pad + applyAll(raw.strip()).stripTrailing();

            // Any kind without its own case gets the same handling as OTHER: the stripped line
            // goes through applyAll.
            default -> pad + applyAll(raw.strip()).stripTrailing();
        };
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    /** Applies all sub-converters to an expression */
    private static String applyAll(String expr) {
        // The rewrites run in a fixed order, so each one works on the output of the one before;
        // pyWords runs last and so also sees text produced by the earlier steps.
        String r = expr;
        r = StringOps.toPy(r);
        r = CollectionOps.toPy(r);
        r = Expr.toPy(r);
        r = JavaSyntax.THIS_DOT.matcher(r).replaceAll("self.$1");
        r = JavaSyntax.NEW_OBJ.matcher(r).replaceAll("$1(");
        r = JavaSyntax.CAST.matcher(r).replaceAll("");  // Java casts not needed in Python
        r = JavaSyntax.LAMBDA.matcher(r).replaceAll("lambda $1: $2");
        r = JavaSyntax.METHOD_REF.matcher(r).replaceAll("$1.$2");
        r = JavaSyntax.SUPER_METHOD.matcher(r).replaceAll("super().$1($2)");
        // Java literals and logical operators → Python
        r = Expr.pyWords(r);
        // Trailing whitespace is stripped only when a semicolon sits behind it; "x + 1; " becomes
        // "x + 1;" and then "x + 1". At most one semicolon is removed.
        if (r.stripTrailing().endsWith(";")) r = r.stripTrailing();
        // Remove trailing semicolons
        if (r.endsWith(";")) r = r.substring(0, r.length() - 1);
        return r;
    }

    /** Special version for conditions — also handles instanceof */
    private static String applyAllCond(String cond) {
        String r = applyAll(cond);
        // This runs after the general rewrites, on their output.
        r = JavaSyntax.INSTANCEOF.matcher(r).replaceAll("isinstance($1, $2)");
        return r.strip();
    }

    /** Strip types from params — "int a, String b" → "a, b" */
    private static String cleanParams(String params, boolean addSelf) {
        // With no parameters a method still gets "self" and a record constructor gets an empty
        // list.
        if (params == null || params.isBlank()) return addSelf ? "self" : "";
        StringBuilder out = new StringBuilder();
        if (addSelf) out.append("self");
        for (String p : JavaSyntax.PARAM_SEP.split(params)) {
            String[] parts = p.strip().split("\\s+");
            if (out.length() > 0) out.append(", ");
            // Only the last whitespace-separated token is kept as the name, so "final int a" gives
            // "a".
            out.append(parts[parts.length - 1]);
        }
        return out.toString();
    }

    private static String buildPyAssignments(String params, String pad) {
        // A record with no components gets a pass body, so the __init__ is never left empty.
        if (params == null || params.isBlank()) return pad + "pass\n";
        StringBuilder sb = new StringBuilder();
        for (String p : JavaSyntax.PARAM_SEP.split(params)) {
            String[] parts = p.strip().split("\\s+");
            String name = parts[parts.length - 1];
            sb.append(pad).append("self.").append(name)
              .append(" = ").append(name).append("\n");
        }
        return sb.toString();
    }

    private static String extractInner(String raw, String prefix) {
        int start = raw.indexOf(prefix);
        if (start < 0) return "";
        // The search starts at the last character of the prefix, so the first parenthesis after it
        // is the one that opens the call.
        int open = raw.indexOf('(', start + prefix.length() - 1);
        if (open < 0) return "";
        int depth = 0, end = raw.length();
        for (int i = open; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // Nested parentheses are tracked by depth: for "System.out.println(a(b));" the depth
            // goes 1, 2, 1, 0, and the text returned is "a(b)".
            if (c == '(') depth++;
            else if (c == ')') { if (--depth == 0) { end = i; break; } }
        }
        // If no closing parenthesis balances the opening one, end stays at the line length and the
        // rest of the line is returned.
        return raw.substring(open + 1, end);
    }

    private static Matcher firstMatch(String raw,
            Pattern... patterns) {
        for (Pattern p : patterns) {
            var m = p.matcher(raw);
            // The matcher comes back after a successful find, so callers can read its groups at
            // once; null means none of the patterns matched.
            if (m.find()) return m;
        }
        return null;
    }
}
