/*
 * Builds the Python text for block headers and simple statements from parts that are already
 * converted. Each method only joins strings and adds no indentation; the caller puts that in
 * front. Each block header ends with a colon. err returns two lines, an import of sys and a print
 * to sys.stderr, so a caller must indent the second line itself.
 */
package com.galnera.Rules.Python;

/**
 * PySyntax — rules that build Python text.
 */
public class PySyntax {

    public static String varDecl(String name, String value) {
        return name + " = " + value;
    }

    public static String funcDef(String name, String params) {
        return "def " + name + "(" + params + "):";
    }

    public static String classDef(String name, String parent) {
        // A null parent gives a bare "class Name:" with no base class.
        return "class " + name + (parent != null ? "(" + parent + ")" : "") + ":";
    }

    public static String ifBlock(String cond) {
        return "if " + cond + ":";
    }

    public static String elseIfBlock(String cond) {
        return "elif " + cond + ":";
    }

    public static String elseBlock() {
        return "else:";
    }

    public static String forIn(String item, String collection) {
        return "for " + item + " in " + collection + ":";
    }

    public static String forRange(String var, String start, String end) {
        // Python's range leaves out its end, so the loop stops one short of the end value.
        return "for " + var + " in range(" + start + ", " + end + "):";
    }

    public static String whileBlock(String cond) {
        return "while " + cond + ":";
    }

    public static String ret(String val) {
        return "return " + val;
    }

    public static String retVoid() {
        return "return";
    }

    public static String log(String val) {
        return "print(" + val + ")";
    }

    public static String err(String val) {
        return "import sys\nprint(" + val + ", file=sys.stderr)";
    }
}
