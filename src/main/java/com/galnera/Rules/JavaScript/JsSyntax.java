/*
 * Builds single JavaScript lines from given parts, with no indentation and no trailing newline;
 * the callers add padding.
 */
package com.galnera.Rules.JavaScript;

/** JavaScript output snippets. */
public class JsSyntax {

  public static String varDecl(String name, String value) {
    return "let " + name + " = " + value + ";";
  }

  public static String funcDef(String name, String params) {
    return "function " + name + "(" + params + ") {";
  }

  public static String arrowFunc(String name, String params) {
    return "const " + name + " = (" + params + ") => {";
  }

  public static String ifBlock(String cond) {
    return "if (" + cond + ") {";
  }

  public static String elseIfBlock(String cond) {
    // The result starts with the closing brace of the preceding branch, so it takes the place of
    // that brace rather than following it.
    return "} else if (" + cond + ") {";
  }

  public static String elseBlock() {
    return "} else {";
  }

  public static String forOf(String item, String collection) {
    return "for (const " + item + " of " + collection + ") {";
  }

  public static String forI(String var, String start, String end) {
    // The emitted loop always uses `<` and `++`. Example: forI("i", "0", "n") gives `for (let i =
    // 0; i < n; i++) {`.
    return "for (let " + var + " = " + start + "; " + var + " < " + end + "; " + var + "++) {";
  }

  public static String whileBlock(String cond) {
    return "while (" + cond + ") {";
  }

  public static String ret(String val) {
    return "return " + val + ";";
  }

  public static String log(String val) {
    return "console.log(" + val + ");";
  }

  public static String err(String val) {
    return "console.error(" + val + ");";
  }

  public static String close() {
    return "}";
  }
}
