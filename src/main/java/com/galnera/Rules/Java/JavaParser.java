/*
 * Splits Java source on newlines and gives each line one Kind by trying JavaSyntax patterns in a
 * fixed order, where the first match wins. The only state carried from line to line is whether a
 * block comment is open. That flag lives in the instance and is not reset by parse, so a parse
 * that ends inside an unclosed comment marks the next call's lines as comments. Each Line keeps
 * its raw text and its run of leading spaces.
 */
package com.galnera.Rules.Java;

import java.util.ArrayList;
import java.util.List;

// classifies each line of a Java source file into a Kind
// regex matching only — no AST
public class JavaParser {

    /**
     * OTHER is the fallback when no pattern matches.
     */
    public enum Kind {
        PACKAGE, IMPORT, ANNOTATION,
        CLASS_DEF, INTERFACE_DEF, ENUM_DEF, RECORD_DEF,
        METHOD_DEF, MAIN_DEF,
        VAR_DECL, FIELD_DECL,
        SYSOUT, SYSERR,
        IF, ELSE_IF, ELSE,
        FOR_EACH, FOR_I, FOR_I_DOWN, WHILE, DO_WHILE, DO_WHILE_END,
        SWITCH, CASE, DEFAULT_CASE, BREAK, CONTINUE,
        TRY, CATCH, FINALLY, THROW,
        RETURN, RETURN_VOID,
        SUPER_CALL, SUPER_METHOD,
        STATIC_INIT, SYNCHRONIZED,
        CLOSE_CURLY,          // } on its own line
        COMMENT, BLANK,
        OTHER
    }

    /**
     * One source line with its raw text, its Kind and its leading spaces.
     */
    public static class Line {
        public final String raw;
        public final Kind   kind;
        public final String indent;   // leading spaces

        public Line(String raw, Kind kind, String indent) {
            this.raw    = raw;
            this.kind   = kind;
            this.indent = indent;
        }
    }

    private boolean inMultiComment = false;

    public List<Line> parse(String source) {
        List<Line> result = new ArrayList<>();
        // String.split drops trailing empty strings, so blank lines at the end of the source
        // produce no entries; a CRLF file keeps its \r in raw.
        for (String raw : source.split("\n")) {
            result.add(classify(raw));
        }
        return result;
    }

    private Line classify(String raw) {
        String indent = leadingSpaces(raw);

        // Tested before the comment state, so a blank line inside a block comment is tagged BLANK
        // and does not end the comment.
        if (raw.isBlank())
            return new Line(raw, Kind.BLANK, indent);

        // multi-line comment continuation
        if (inMultiComment) {
            if (JavaSyntax.COMMENT_ML_E.matcher(raw).matches())
                inMultiComment = false;
            return new Line(raw, Kind.COMMENT, indent);
        }
        if (JavaSyntax.COMMENT_ML_S.matcher(raw).find() && !raw.contains("*/")) {
            inMultiComment = true;
            return new Line(raw, Kind.COMMENT, indent);
        }

        if (JavaSyntax.PACKAGE.matcher(raw).find())      return new Line(raw, Kind.PACKAGE,  indent);
        if (JavaSyntax.IMPORT.matcher(raw).find())        return new Line(raw, Kind.IMPORT,   indent);
        if (JavaSyntax.ANNOTATION.matcher(raw).find())    return new Line(raw, Kind.ANNOTATION, indent);
        if (JavaSyntax.COMMENT_SL.matcher(raw).find())    return new Line(raw, Kind.COMMENT,  indent);
        if (JavaSyntax.COMMENT_ML_S.matcher(raw).find())  return new Line(raw, Kind.COMMENT,  indent);
        // matches() takes only a lone }, so "} else {" and "} while (x);" go on to later checks.
        if (JavaSyntax.CLOSE_CURLY.matcher(raw).matches()) return new Line(raw, Kind.CLOSE_CURLY, indent);

        // } while (cond); closes a do block
        if (JavaSyntax.DO_WHILE_END.matcher(raw).find()) return new Line(raw, Kind.DO_WHILE_END, indent);

        // Tried before CLASS and METHOD, so "public static void main(String[] a) {" becomes
        // MAIN_DEF rather than METHOD_DEF.
        if (JavaSyntax.VOID_MAIN.matcher(raw).find())    return new Line(raw, Kind.MAIN_DEF,     indent);
        if (JavaSyntax.RECORD.matcher(raw).find())        return new Line(raw, Kind.RECORD_DEF,   indent);
        if (JavaSyntax.ENUM.matcher(raw).find())          return new Line(raw, Kind.ENUM_DEF,     indent);
        if (JavaSyntax.CLASS.matcher(raw).find())         return new Line(raw, Kind.CLASS_DEF,    indent);
        if (JavaSyntax.INTERFACE.matcher(raw).find())     return new Line(raw, Kind.INTERFACE_DEF, indent);
        if (JavaSyntax.STATIC_INIT.matcher(raw).find())  return new Line(raw, Kind.STATIC_INIT, indent);
        if (JavaSyntax.SYNCHRONIZED.matcher(raw).find()) return new Line(raw, Kind.SYNCHRONIZED, indent);

        // CASE and DEFAULT_CASE need the label to end the line, so "case 1: x();" falls through to
        // later checks.
        if (JavaSyntax.SWITCH.matcher(raw).find())        return new Line(raw, Kind.SWITCH,       indent);
        if (JavaSyntax.CASE.matcher(raw).find())          return new Line(raw, Kind.CASE,         indent);
        if (JavaSyntax.DEFAULT_CASE.matcher(raw).find())  return new Line(raw, Kind.DEFAULT_CASE, indent);
        if (JavaSyntax.BREAK.matcher(raw).matches())      return new Line(raw, Kind.BREAK,        indent);
        if (JavaSyntax.CONTINUE.matcher(raw).matches())   return new Line(raw, Kind.CONTINUE,     indent);

        if (JavaSyntax.FOR_EACH.matcher(raw).find())     return new Line(raw, Kind.FOR_EACH,    indent);
        if (JavaSyntax.FOR_I_DOWN.matcher(raw).find())   return new Line(raw, Kind.FOR_I_DOWN,  indent);
        if (JavaSyntax.FOR_I.matcher(raw).find())        return new Line(raw, Kind.FOR_I,       indent);
        // DO_WHILE only takes a line that is exactly "do {", and is tried before WHILE.
        if (JavaSyntax.DO_WHILE.matcher(raw).find())     return new Line(raw, Kind.DO_WHILE,    indent);
        if (JavaSyntax.WHILE.matcher(raw).find())        return new Line(raw, Kind.WHILE,       indent);

        // ELSE's pattern also fits the start of "} else if (x) {", so ELSE_IF has to come first.
        if (JavaSyntax.ELSE_IF.matcher(raw).find())      return new Line(raw, Kind.ELSE_IF,     indent);
        if (JavaSyntax.ELSE.matcher(raw).find())         return new Line(raw, Kind.ELSE,        indent);
        if (JavaSyntax.IF.matcher(raw).find())           return new Line(raw, Kind.IF,          indent);

        // matches() keeps try-with-resources, e.g. "try (var r = open()) {", out of TRY.
        if (JavaSyntax.TRY.matcher(raw).matches())       return new Line(raw, Kind.TRY,        indent);
        if (JavaSyntax.CATCH.matcher(raw).find())        return new Line(raw, Kind.CATCH,       indent);
        if (JavaSyntax.FINALLY.matcher(raw).find())      return new Line(raw, Kind.FINALLY,     indent);
        if (JavaSyntax.THROW.matcher(raw).find())        return new Line(raw, Kind.THROW,       indent);
        // A rethrow such as "throw e;" also yields THROW, because THROW itself needs "throw new
        // X(...)".
        if (JavaSyntax.THROW_VAR.matcher(raw).find())    return new Line(raw, Kind.THROW,           indent);
        if (JavaSyntax.SUPER_CALL.matcher(raw).find())   return new Line(raw, Kind.SUPER_CALL,     indent);

        // RETURN_VOID takes only "return;" plus spaces; RETURN needs a value and nothing after the
        // semicolon.
        if (JavaSyntax.RETURN_VOID.matcher(raw).matches()) return new Line(raw, Kind.RETURN_VOID, indent);
        if (JavaSyntax.RETURN.matcher(raw).find())       return new Line(raw, Kind.RETURN,      indent);

        if (JavaSyntax.SYSOUT.matcher(raw).find())       return new Line(raw, Kind.SYSOUT,      indent);
        if (JavaSyntax.SYSERR.matcher(raw).find())       return new Line(raw, Kind.SYSERR,      indent);

        // FIELD runs before the local patterns; its lookahead leaves a line like "final int x =
        // 5;" for VAR_TYPED, while "private int x = 5;" is a field.
        if (JavaSyntax.FIELD.matcher(raw).find())        return new Line(raw, Kind.FIELD_DECL,  indent);
        if (JavaSyntax.VAR_TYPED.matcher(raw).find())    return new Line(raw, Kind.VAR_DECL,    indent);
        if (JavaSyntax.VAR_GENERIC.matcher(raw).find())  return new Line(raw, Kind.VAR_DECL,    indent);
        if (JavaSyntax.VAR_VAR.matcher(raw).find())      return new Line(raw, Kind.VAR_DECL,    indent);

        // a line ending with ; is a statement, not a method definition
        if (JavaSyntax.METHOD.matcher(raw).find() && !raw.strip().endsWith(";")) return new Line(raw, Kind.METHOD_DEF, indent);

        return new Line(raw, Kind.OTHER, indent);
    }

    /**
     * Counts space characters only, so a tab-indented line gets an empty indent.
     */
    private static String leadingSpaces(String line) {
        int i = 0;
        while (i < line.length() && line.charAt(i) == ' ') i++;
        return " ".repeat(i);
    }
}
