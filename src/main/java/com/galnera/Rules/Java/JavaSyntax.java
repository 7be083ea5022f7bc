/*
 * Regex patterns for Java constructs, held as shared constants; JavaParser tries many of them in
 * an order that decides which one wins when several match. Most line patterns start with ^(\s*),
 * so group 1 is the indent and find() needs only a matching prefix. Others have no anchor and are
 * meant for searching inside a line, such as LAMBDA, NEW_OBJ, CAST and SYSOUT.
 */
package com.galnera.Rules.Java;

import java.util.regex.Pattern;

// regex patterns for java constructs
// captures, where present: 1=indent, 2+=semantic content
public class JavaSyntax {

    // --- declarations ---
    public static final Pattern CLASS =
        Pattern.compile("^(\\s*)(?:public\\s+|private\\s+|protected\\s+)?(?:static\\s+)?(?:abstract\\s+|final\\s+)?class\\s+(\\w+)(?:\\s+extends\\s+(\\w+))?(?:\\s+implements\\s+([\\w,\\s]+))?\\s*\\{?");

    /**
     * Accepts only public or no modifier; extended interfaces are matched but not captured, so
     * group 2 is the name.
     */
    public static final Pattern INTERFACE =
        Pattern.compile("^(\\s*)(?:public\\s+)?interface\\s+(\\w+)(?:\\s+extends\\s+[\\w,\\s]+)?\\s*\\{?");

    /**
     * Accepts only public or no modifier, e.g. "private enum Color {" does not match.
     */
    public static final Pattern ENUM =
        Pattern.compile("^(\\s*)(?:public\\s+)?enum\\s+(\\w+)\\s*\\{?");

    /**
     * Group 3 holds the component list, e.g. "record Point(int x, int y) {" gives "int x, int y".
     */
    public static final Pattern RECORD =
        Pattern.compile("^(\\s*)(?:public\\s+)?record\\s+(\\w+)\\s*\\(([^)]*)\\)\\s*\\{?");

    /**
     * Group 2 is the return type, 3 the name and 4 the parameters up to the first ). Group 2 may
     * hold spaces, so "public Foo(int a) {" gives "public" and "    Foo(int a) {" gives a run of
     * spaces, which is why NO_RETURN_TYPE exists. An indented call such as "    foo(x);" also
     * matches, so the parser rejects lines ending in ;.
     */
    public static final Pattern METHOD =
        Pattern.compile("^(\\s*)(?:public\\s+|private\\s+|protected\\s+|static\\s+|final\\s+|synchronized\\s+|default\\s+)*([\\w<>\\[\\]?,\\s]+)\\s+(\\w+)\\s*\\(([^)]*)\\)\\s*(?:throws\\s+[\\w,\\s]+)?\\s*\\{?");

    // a comma between parameters, not one inside a type's <...>
    public static final Pattern PARAM_SEP =
        Pattern.compile(",(?=(?:[^<>]|<(?:[^<>]|<[^<>]*>)*>)*$)");

    // METHOD's return type on a constructor: nothing, or an access modifier
    public static final Pattern NO_RETURN_TYPE =
        Pattern.compile("\\s*(?:public|private|protected)?\\s*");

    /**
     * Needs public before static; "static public void main" is not recognized.
     */
    public static final Pattern VOID_MAIN =
        Pattern.compile("^(\\s*)public\\s+static\\s+void\\s+main\\s*\\(.*\\)\\s*\\{?");

    // --- lambda / stream ---
    public static final Pattern LAMBDA =
        Pattern.compile("\\(([^)]*)\\)\\s*->\\s*\\{?(.*)");

    /**
     * Group 1 is the qualifier and group 2 the method, e.g. "String::valueOf" gives String and
     * valueOf.
     */
    public static final Pattern METHOD_REF =
        Pattern.compile("(\\w+)::(\\w+)");

    // --- variables ---
    public static final Pattern VAR_TYPED =
        Pattern.compile("^(\\s*)(?:final\\s+)?(?:int|long|double|float|boolean|String|char|byte|short)\\s+(\\w+)\\s*=\\s*(.+);");

    /**
     * Any type starting with an uppercase letter, generics included, e.g. "Map<String, Integer> m
     * = new HashMap<>();" gives the type, "m" and the initializer without the ;.
     */
    public static final Pattern VAR_GENERIC =
        Pattern.compile("^(\\s*)(?:final\\s+)?([A-Z][\\w<>,\\s]*)\\s+(\\w+)\\s*=\\s*(.+);");

    /**
     * Group 2 is the name and group 3 the initializer.
     */
    public static final Pattern VAR_VAR =
        Pattern.compile("^(\\s*)var\\s+(\\w+)\\s*=\\s*(.+);");

    // 4=initial value, if any; a line with only final and a value is a local (VAR_TYPED)
    public static final Pattern FIELD =
        Pattern.compile("^(\\s*)(?!final\\s[^;]*=)(?:private\\s+|public\\s+|protected\\s+|static\\s+|final\\s+)+([\\w<>\\[\\]]+(?:,\\s*[\\w<>\\[\\]]+)*)\\s+(\\w+)\\s*(?:=\\s*(.+))?;");

    // --- output ---
    public static final Pattern SYSOUT =
        Pattern.compile("System\\.out\\.print(?:ln)?\\(");

    /**
     * Unanchored like SYSOUT, so a System.err call anywhere on the line counts.
     */
    public static final Pattern SYSERR =
        Pattern.compile("System\\.err\\.print(?:ln)?\\(");

    // --- conditionals ---
    public static final Pattern IF =
        Pattern.compile("^(\\s*)if\\s*\\((.+)\\)\\s*\\{?");

    /**
     * The optional } lets "} else if (a > 0) {" match, giving "a > 0" in group 2; the condition
     * runs to the last ) on the line.
     */
    public static final Pattern ELSE_IF =
        Pattern.compile("^(\\s*)\\}?\\s*else\\s+if\\s*\\((.+)\\)\\s*\\{?");

    /**
     * Also fits the start of an "else if" line, so ELSE_IF must be tried first.
     */
    public static final Pattern ELSE =
        Pattern.compile("^(\\s*)\\}?\\s*else\\s*\\{?");

    // --- loops ---
    public static final Pattern FOR_EACH =
        Pattern.compile("^(\\s*)for\\s*\\(\\s*(?:[\\w<>]+)\\s+(\\w+)\\s*:\\s*(.+)\\)\\s*\\{?");

    /**
     * Takes only a numeric start and a < test, e.g. "for (int i = 0; i < n; i++) {" gives i, 0 and
     * n; the update part is not captured.
     */
    public static final Pattern FOR_I =
        Pattern.compile("^(\\s*)for\\s*\\(\\s*(?:int|long)\\s+(\\w+)\\s*=\\s*(\\d+)\\s*;\\s*\\w+\\s*<\\s*([^;]+)\\s*;.*\\)\\s*\\{?");

    /**
     * Accepts any start expression and a > test, e.g. "for (int i = n - 1; i > 0; i--)" gives i,
     * "n - 1" and "0".
     */
    public static final Pattern FOR_I_DOWN =
        Pattern.compile("^(\\s*)for\\s*\\(\\s*(?:int|long)\\s+(\\w+)\\s*=\\s*([^;]+)\\s*;\\s*\\w+\\s*>\\s*([^;]+)\\s*;.*\\)\\s*\\{?");

    /**
     * Group 2 runs to the last ) on the line.
     */
    public static final Pattern WHILE =
        Pattern.compile("^(\\s*)while\\s*\\((.+)\\)\\s*\\{?");

    // standalone do { — no } on same line
    public static final Pattern DO_WHILE =
        Pattern.compile("^(\\s*)do\\s*\\{\\s*$");

    // } while (cond); — closes do-block
    public static final Pattern DO_WHILE_END =
        Pattern.compile("^(\\s*)\\}\\s*while\\s*\\((.+)\\)\\s*;");

    // --- switch ---
    public static final Pattern SWITCH =
        Pattern.compile("^(\\s*)switch\\s*\\(([^)]+)\\)\\s*\\{?");

    /**
     * Group 2 is the text before the colon, which must end the line, e.g. "case 3:" gives "3".
     */
    public static final Pattern CASE =
        Pattern.compile("^(\\s*)case\\s+([^:]+):\\s*$");

    public static final Pattern DEFAULT_CASE =
        Pattern.compile("^(\\s*)default:\\s*$");

    public static final Pattern BREAK =
        Pattern.compile("^(\\s*)break;\\s*$");

    public static final Pattern CONTINUE =
        Pattern.compile("^(\\s*)continue;\\s*$");

    // --- control ---
    public static final Pattern RETURN =
        Pattern.compile("^(\\s*)return\\s+(.*);$");

    /**
     * With matches() only "return;" plus trailing spaces fits.
     */
    public static final Pattern RETURN_VOID =
        Pattern.compile("^(\\s*)return;\\s*");

    // --- exceptions ---
    public static final Pattern TRY =
        Pattern.compile("^(\\s*)try\\s*\\{?\\s*");

    // } catch (Type e) { — closes previous try block
    public static final Pattern CATCH =
        Pattern.compile("^(\\s*)\\}?\\s*catch\\s*\\(\\s*(\\w+(?:\\s*\\|\\s*\\w+)*)\\s+(\\w+)\\s*\\)\\s*\\{?");

    public static final Pattern FINALLY =
        Pattern.compile("^(\\s*)\\}?\\s*finally\\s*\\{?");

    /**
     * Group 2 is the exception class and group 3 its argument text up to the first ).
     */
    public static final Pattern THROW =
        Pattern.compile("^(\\s*)throw\\s+new\\s+(\\w+)\\s*\\(([^)]*)\\)\\s*;");

    // throw lastException; — rethrow a caught exception variable
    public static final Pattern THROW_VAR =
        Pattern.compile("^(\\s*)throw\\s+(\\w+)\\s*;");

    // --- expressions ---
    public static final Pattern NEW_OBJ =
        Pattern.compile("new\\s+(\\w+)\\s*\\(");

    /**
     * Matches a primitive or String cast with the spaces after it, e.g. "(int) " in "(int) x".
     */
    public static final Pattern CAST =
        Pattern.compile("\\((?:int|long|double|float|String|char|byte|short)\\)\\s*");

    /**
     * Group 1 is the member name after "this.".
     */
    public static final Pattern THIS_DOT =
        Pattern.compile("this\\.(\\w+)");

    /**
     * Group 2 is the argument text; because [^)]* stops at the first ), a call like "super(f(x));"
     * does not match.
     */
    public static final Pattern SUPER_CALL =
        Pattern.compile("^(\\s*)super\\(([^)]*)\\);");

    /**
     * Group 1 is the method and group 2 its argument text.
     */
    public static final Pattern SUPER_METHOD =
        Pattern.compile("super\\.(\\w+)\\(([^)]*)\\)");

    // --- standalone braces ---
    // } alone on a line — closes a block
    public static final Pattern CLOSE_CURLY =
        Pattern.compile("^\\s*\\}\\s*$");

    // --- imports & annotations ---
    public static final Pattern IMPORT =
        Pattern.compile("^\\s*import\\s+(?:static\\s+)?[\\w.]+(?:\\*)?;");

    public static final Pattern PACKAGE =
        Pattern.compile("^\\s*package\\s+[\\w.]+;");

    /**
     * Any line starting with @ counts, even when code follows the annotation on the same line.
     */
    public static final Pattern ANNOTATION =
        Pattern.compile("^\\s*@\\w+.*");

    // --- comments ---
    public static final Pattern COMMENT_SL =
        Pattern.compile("^\\s*//.*");

    // line starting with /*
    public static final Pattern COMMENT_ML_S =
        Pattern.compile("^\\s*/\\*.*");

    // line that closes a block comment
    public static final Pattern COMMENT_ML_E =
        Pattern.compile(".*\\*/\\s*$");

    // --- other ---
    public static final Pattern STRING_FMT =
        Pattern.compile("String\\.format\\(\"([^\"]+)\"\\s*,([^)]+)\\)");

    /**
     * Group 1 is the tested variable and group 2 the type.
     */
    public static final Pattern INSTANCEOF =
        Pattern.compile("(\\w+)\\s+instanceof\\s+(\\w+)");

    public static final Pattern ASSERT =
        Pattern.compile("^(\\s*)assert\\s+(.+)(?::\\s*(.+))?;");

    /**
     * Group 2 is the lock expression.
     */
    public static final Pattern SYNCHRONIZED =
        Pattern.compile("^(\\s*)synchronized\\s*\\(([^)]+)\\)\\s*\\{?");

    /**
     * Needs { right after static, so a static field or method does not match.
     */
    public static final Pattern STATIC_INIT =
        Pattern.compile("^(\\s*)static\\s*\\{");

    // generic methods: public <T> Type name(...)
    public static final Pattern GENERIC_METH =
        Pattern.compile("^(\\s*)(?:public\\s+|private\\s+)?<[\\w,\\s]+>\\s+([\\w<>]+)\\s+(\\w+)\\s*\\(([^)]*)\\)");
}
