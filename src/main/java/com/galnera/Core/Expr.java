/*
 * Rewrites one Java expression string into JavaScript or Python through an ordered chain of regex
 * replacements, each working on the previous result. Both entry points strip the input and drop
 * one trailing semicolon at the end. Only toPy maps Math calls and logical words, and only toJs
 * maps Collections calls. pyWords relies on outsideLiterals to leave string and char literals
 * untouched.
 */
package com.galnera.Core;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Expr {

    // ==================== Patterns ====================
    private static final Pattern TERNARY        = Pattern.compile("(.+?)\\?(.+?):(.+)");
    private static final Pattern STRING_FMT     = Pattern.compile("String\\.format\\(\"([^\"]+)\"\\s*,([^)]+)\\)");
    // a cast's operand ($1): a call or a (group), or a name or number with its [index]
    private static final String  OPERAND        = "\\s*(-?[\\w.]*\\((?:[^()]|\\([^()]*\\))*\\)|-?[\\w.]++(?:\\[[^\\]]*\\])*+)(?!\\()";
    /**
     * Example: (int) x.y * 2 becomes Math.trunc(x.y) * 2 in JS and int(x.y) * 2 in Python.
     */
    private static final Pattern INT_CAST       = Pattern.compile("\\((?:int|long|short|byte)\\)" + OPERAND);
    private static final Pattern FLOAT_CAST     = Pattern.compile("\\((?:float|double)\\)" + OPERAND);
    private static final Pattern STR_CAST       = Pattern.compile("\\(String\\)" + OPERAND);
    private static final Pattern MATH_METHODS   = Pattern.compile("Math\\.(abs|ceil|floor|round|sqrt|pow|min|max|PI|E|log|sin|cos|tan)");
    private static final Pattern ARRAYS_SORT    = Pattern.compile("Arrays\\.sort\\(([^)]+)\\)");
    private static final Pattern COLLECTIONS    = Pattern.compile("Collections\\.(sort|reverse|shuffle|min|max)\\(([^)]+)\\)");
    private static final Pattern STR_METHODS    = Pattern.compile("(\\w+)\\.(length|toUpperCase|toLowerCase|trim|isEmpty|contains|startsWith|endsWith|replace|substring|split|indexOf|charAt)\\(");
    private static final Pattern LIST_SIZE      = Pattern.compile("(\\w+)\\.size\\(\\)");
    private static final Pattern NULL_CHECK     = Pattern.compile("(\\w+)\\s*==\\s*null");
    private static final Pattern NOT_NULL       = Pattern.compile("(\\w+)\\s*!=\\s*null");
    private static final Pattern STR_PLUS_INT   = Pattern.compile("\"([^\"]+)\"\\s*\\+\\s*(\\w+)");

    // ==================== Public API =====================

    public static String toJs(String expr) {
        String r = expr.strip();
        r = STRING_FMT.matcher(r).replaceAll(m -> Matcher.quoteReplacement(fmtToTemplateLiteral(m.group(1), m.group(2))));
        r = INT_CAST.matcher(r).replaceAll("Math.trunc($1)");
        // Simplification: various Java casts → JS; again for a cast inside another's operand
        r = INT_CAST.matcher(r).replaceAll("Math.trunc($1)");
        // JS numbers are already floating point, so the cast is dropped and only the operand kept:
        // (double) n becomes n.
        r = FLOAT_CAST.matcher(r).replaceAll("$1");
        r = STR_CAST.matcher(r).replaceAll("String($1)");
        // The comparator yields -1, 0 or 1 because true and false subtract as 1 and 0; without a
        // comparator, JS sorts by string and puts 10 before 9.
        r = ARRAYS_SORT.matcher(r).replaceAll("$1.sort((a, b) => (a > b) - (a < b))");
        r = COLLECTIONS.matcher(r).replaceAll(m -> Matcher.quoteReplacement(collectionToJs(m.group(1), m.group(2))));
        r = LIST_SIZE.matcher(r).replaceAll("$1.length");
        r = NULL_CHECK.matcher(r).replaceAll("$1 === null");
        r = NOT_NULL.matcher(r).replaceAll("$1 !== null");
        if (r.endsWith(";")) r = r.substring(0, r.length() - 1);
        return r.strip();
    }

    public static String toPy(String expr) {
        String r = expr.strip();
        r = STRING_FMT.matcher(r).replaceAll(m -> Matcher.quoteReplacement(fmtToPyFormat(m.group(1), m.group(2))));
        r = INT_CAST.matcher(r).replaceAll("int($1)");
        // again for a cast inside another's operand
        r = INT_CAST.matcher(r).replaceAll("int($1)");
        r = FLOAT_CAST.matcher(r).replaceAll("float($1)");
        r = STR_CAST.matcher(r).replaceAll("str($1)");
        r = MATH_METHODS.matcher(r).replaceAll(m -> mathToPy(m.group(1)));
        r = ARRAYS_SORT.matcher(r).replaceAll("$1.sort()");
        r = LIST_SIZE.matcher(r).replaceAll("len($1)");
        // Null checks run before pyWords, so x != null becomes x is not None rather than x !=
        // None.
        r = NULL_CHECK.matcher(r).replaceAll("$1 is None");
        r = NOT_NULL.matcher(r).replaceAll("$1 is not None");
        r = pyWords(r);
        if (r.endsWith(";")) r = r.substring(0, r.length() - 1);
        return r.strip();
    }

    // ==================== Helpers ====================

    // a string or char literal
    private static final Pattern LITERAL = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|'(?:[^'\\\\]|\\\\.)*'");

    /** Replaces each match of regex, outside string and char literals, with what replace gives for it */
    public static String outsideLiterals(String r, String regex, Function<String, String> replace) {
        // The literal alternative is tried first at each position, so a quoted string is consumed
        // whole and given back unchanged; the combined pattern is compiled on each call.
        return Pattern.compile(LITERAL.pattern() + "|" + regex).matcher(r).replaceAll(m ->
            Matcher.quoteReplacement(LITERAL.matcher(m.group()).matches() ? m.group() : replace.apply(m.group())));
    }

    /** Java's logical operators and literals as Python writes them */
    public static String pyWords(String r) {
        // Whitespace around && and || is swallowed, so a&&b gives a and b; (?!=) keeps != intact,
        // and \b keeps words such as nullable whole.
        return outsideLiterals(r, "\\s*(?:&&|\\|\\|)\\s*|!(?!=)\\s*|\\b(?:true|false|null)\\b", w -> switch (w.strip()) {
            case "&&"    -> " and ";
            case "||"    -> " or ";
            case "!"     -> "not ";
            case "true"  -> "True";
            case "false" -> "False";
            default      -> "None";
        });
    }

    /**
     * Each pass swaps the first remaining %s, %d or %f for ${arg}, taking the comma-split
     * arguments in order, or for ${?} once they run out: "%s has %d" with name, n gives ${name}
     * has ${n} inside backquotes.
     */
    private static String fmtToTemplateLiteral(String template, String args) {
        // %s, %d %f → template literal
        String[] parts = args.split(",");
        int idx = 0;
        String t = template;
        while (t.contains("%s") || t.contains("%d") || t.contains("%f")) {
            String arg = idx < parts.length ? parts[idx++].strip() : "?";
            t = t.replaceFirst("%[sdf]", "\\${" + arg + "}");
        }
        return "`" + t + "`";
    }

    private static String fmtToPyFormat(String template, String args) {
        // str.format fills {} slots in order, so each %s, %d and %f becomes {} and the arguments
        // pass through as written.
        String t = template.replace("%s", "{}").replace("%d", "{}").replace("%f", "{}");
        return "\"" + t + "\".format(" + args.strip() + ")";
    }

    private static String collectionToJs(String method, String args) {
        return switch (method) {
            case "sort"    -> args.strip() + ".sort((a, b) => (a > b) - (a < b))";
            case "reverse" -> args.strip() + ".reverse()";
            case "min"     -> "Math.min(..." + args.strip() + ")";
            case "max"     -> "Math.max(..." + args.strip() + ")";
            default        -> args.strip() + "." + method + "()";
        };
    }

    private static String mathToPy(String method) {
        // abs, round, min and max are Python built-ins; the rest are named under the math module.
        return switch (method) {
            case "abs"   -> "abs";
            case "ceil"  -> "math.ceil";
            case "floor" -> "math.floor";
            case "round" -> "round";
            case "sqrt"  -> "math.sqrt";
            case "pow"   -> "math.pow";
            case "min"   -> "min";
            case "max"   -> "max";
            case "log"   -> "math.log";
            case "sin"   -> "math.sin";
            case "cos"   -> "math.cos";
            case "tan"   -> "math.tan";
            case "PI"    -> "math.pi";
            case "E"     -> "math.e";
            default      -> "math." + method;
        };
    }
}
