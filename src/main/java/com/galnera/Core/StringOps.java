/*
 * Rewrites Java string method calls and parse/convert calls inside one expression into JavaScript
 * or Python using regular expressions. toJs and toPy run the same ordered chain: the conversion
 * patterns first, then charAt and substring with digit indices, then a general METHOD_CALL pass
 * that hands each match to mapMethodJs or mapMethodPy. Every pattern captures arguments with
 * [^)]*, so argument text ends at the first closing parenthesis. Only toJs asks CollectionOps
 * whether a receiver is a Map or Set and leaves such calls unchanged.
 */
package com.galnera.Core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringOps {

    // ── method calls ─────────────────────────────────────────────────────────
    private static final Pattern METHOD_CALL = Pattern.compile(
        "(\\w+)\\.(length|toUpperCase|toLowerCase|trim|strip|isEmpty|isBlank|" +
        "contains|startsWith|endsWith|replace|replaceAll|substring|split|" +
        "indexOf|lastIndexOf|charAt|equals|equalsIgnoreCase|compareTo|concat|" +
        "valueOf|join|format|matches|toCharArray)\\(([^)]*)\\)"
    );

    // ── type conversions ──────────────────────────────────────────────────────
    private static final Pattern STR_TO_INT      = Pattern.compile("Integer\\.parseInt\\(([^)]+)\\)");
    private static final Pattern STR_TO_DBL      = Pattern.compile("Double\\.parseDouble\\(([^)]+)\\)");
    private static final Pattern STR_TO_LONG     = Pattern.compile("Long\\.parseLong\\(([^)]+)\\)");
    private static final Pattern INT_TO_STR      = Pattern.compile("Integer\\.toString\\(([^)]+)\\)");
    private static final Pattern STR_VALUEOF     = Pattern.compile("String\\.valueOf\\(([^)]+)\\)");

    // ── char and substring ops ────────────────────────────────────────────────
    private static final Pattern CHAR_AT         = Pattern.compile("(\\w+)\\.charAt\\((\\d+)\\)");
    /**
     * Digit indices only; a variable index such as substring(i, j) is not matched here and reaches
     * METHOD_CALL instead.
     */
    private static final Pattern SUBSTRING2      = Pattern.compile("(\\w+)\\.substring\\((\\d+),\\s*(\\d+)\\)");
    private static final Pattern SUBSTRING1      = Pattern.compile("(\\w+)\\.substring\\((\\d+)\\)");

    /**
     * Order matters: the digit-index rewrites run before METHOD_CALL so "name.substring(1, 3)"
     * becomes "name.slice(1, 3)" and "s.charAt(0)" becomes "s[0]". Variable indices reach
     * mapMethodJs, which has no substring or charAt case, so its default keeps s.substring(i) and
     * s.charAt(i).
     */
    public static String toJs(String expr) {
        String r = expr;
        r = STR_TO_INT.matcher(r).replaceAll("parseInt($1)");
        r = STR_TO_DBL.matcher(r).replaceAll("parseFloat($1)");
        r = STR_TO_LONG.matcher(r).replaceAll("parseInt($1)");
        r = INT_TO_STR.matcher(r).replaceAll("String($1)");
        r = STR_VALUEOF.matcher(r).replaceAll("String($1)");
        r = CHAR_AT.matcher(r).replaceAll("$1[$2]");
        r = SUBSTRING2.matcher(r).replaceAll("$1.slice($2, $3)");
        r = SUBSTRING1.matcher(r).replaceAll("$1.slice($2)");
        // a Map's or a Set's calls (isEmpty, contains) are left to CollectionOps
        r = METHOD_CALL.matcher(r).replaceAll(m -> Matcher.quoteReplacement(CollectionOps.isMapOrSet(m.group(1)) ? m.group() : mapMethodJs(m.group(1), m.group(2), m.group(3))));
        return r;
    }

    /**
     * Same chain as toJs with Python output; example: "s.substring(2)" becomes "s[2:]" and
     * "Long.parseLong(x)" becomes "int(x)".
     */
    public static String toPy(String expr) {
        String r = expr;
        r = STR_TO_INT.matcher(r).replaceAll("int($1)");
        r = STR_TO_DBL.matcher(r).replaceAll("float($1)");
        r = STR_TO_LONG.matcher(r).replaceAll("int($1)");
        r = INT_TO_STR.matcher(r).replaceAll("str($1)");
        r = STR_VALUEOF.matcher(r).replaceAll("str($1)");
        r = CHAR_AT.matcher(r).replaceAll("$1[$2]");
        r = SUBSTRING2.matcher(r).replaceAll("$1[$2:$3]");
        r = SUBSTRING1.matcher(r).replaceAll("$1[$2:]");
        // There is no Map or Set check here, so every receiver is handled as a string; for example
        // list.isEmpty() becomes "len(list) == 0".
        r = METHOD_CALL.matcher(r).replaceAll(m -> Matcher.quoteReplacement(mapMethodPy(m.group(1), m.group(2), m.group(3))));
        return r;
    }

    /**
     * Builds the JavaScript text by concatenation and inserts the argument text verbatim; any
     * method without its own case is re-emitted unchanged by the default.
     */
    private static String mapMethodJs(String obj, String method, String args) {
        return switch (method) {
            case "length"          -> obj + ".length";
            case "toUpperCase"     -> obj + ".toUpperCase()";
            case "toLowerCase"     -> obj + ".toLowerCase()";
            case "trim", "strip"   -> obj + ".trim()";
            case "isEmpty",
                 "isBlank"         -> "(" + obj + ".length === 0)";
            case "contains"        -> obj + ".includes(" + args + ")";
            case "startsWith"      -> obj + ".startsWith(" + args + ")";
            case "endsWith"        -> obj + ".endsWith(" + args + ")";
            case "replace"         -> obj + ".replace(" + args + ")";
            // Java's replaceAll takes a regex, JS's a plain string: a global RegExp of the first argument
            case "replaceAll"      -> obj + ".replace(new RegExp(" + args.replaceFirst("^(\"(?:[^\"\\\\]|\\\\.)*\"|\\w+)\\s*,", "$1, \"g\"),") + ")";
            case "split"           -> obj + ".split(" + args + ")";
            case "indexOf"         -> obj + ".indexOf(" + args + ")";
            case "lastIndexOf"     -> obj + ".lastIndexOf(" + args + ")";
            case "equals"          -> obj + " === " + args;
            case "equalsIgnoreCase"-> obj + ".toLowerCase() === " + args + ".toLowerCase()";
            case "concat"          -> obj + " + " + args;
            // The ^(?: ... )$ wrapper makes the test require a whole-string match; example:
            // s.matches(p) becomes new RegExp("^(?:" + p + ")$").test(s).
            case "matches"         -> "new RegExp(\"^(?:\" + " + args + " + \")$\").test(" + obj + ")";
            // JavaScript turns true and false into 1 and 0 when subtracting, so this yields -1, 0
            // or 1.
            case "compareTo"       -> "((" + obj + " > " + args + ") - (" + obj + " < " + args + "))";
            // Spread syntax splits the string into an array of its characters.
            case "toCharArray"     -> "[..." + obj + "]";
            default                -> obj + "." + method + "(" + args + ")";
        };
    }

    /**
     * Python counterpart of mapMethodJs. It also handles substring and charAt, because non-digit
     * indices reach this point.
     */
    private static String mapMethodPy(String obj, String method, String args) {
        return switch (method) {
            case "length"          -> "len(" + obj + ")";
            case "toUpperCase"     -> obj + ".upper()";
            case "toLowerCase"     -> obj + ".lower()";
            case "trim", "strip"   -> obj + ".strip()";
            case "isEmpty",
                 "isBlank"         -> "len(" + obj + ") == 0";
            // The operands swap places: s.contains(x) becomes "x in s".
            case "contains"        -> args + " in " + obj;
            case "startsWith"      -> obj + ".startswith(" + args + ")";
            case "endsWith"        -> obj + ".endswith(" + args + ")";
            case "replace"         -> obj + ".replace(" + args + ")";
            // Python's re.sub takes the pattern, then the replacement, then the string, so the
            // receiver is appended last.
            case "replaceAll"      -> "re.sub(" + args + ", " + obj + ")";
            case "split"           -> obj + ".split(" + args + ")";
            // find and rfind return -1 when the text is absent, matching indexOf.
            case "indexOf"         -> obj + ".find(" + args + ")";
            case "lastIndexOf"     -> obj + ".rfind(" + args + ")";
            case "equals"          -> obj + " == " + args;
            case "equalsIgnoreCase"-> obj + ".lower() == " + args + ".lower()";
            case "concat"          -> obj + " + " + args;
            case "matches"         -> "bool(re.fullmatch(" + args + ", " + obj + "))";
            // Example: s.substring(i, j) becomes s[i:j] and s.substring(i) becomes s[i:].
            case "substring"       -> obj + "[" + (args.contains(",") ? args.replaceFirst("\\s*,\\s*", ":") : args + ":") + "]";
            case "charAt"          -> obj + "[" + args + "]";
            // Python booleans subtract as integers, so the result is -1, 0 or 1.
            case "compareTo"       -> "((" + obj + " > " + args + ") - (" + obj + " < " + args + "))";
            case "toCharArray"     -> "list(" + obj + ")";
            default                -> obj + "." + method + "(" + args + ")";
        };
    }
}
