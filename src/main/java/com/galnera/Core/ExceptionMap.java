/*
 * Translates Java exception class names into JavaScript and Python built-in error names through
 * two fixed tables. Both lookups strip surrounding whitespace, and for a name with no entry they
 * return the stripped input itself, so a custom class like MyError or a qualified
 * java.io.IOException passes through unchanged. Keys are exact and case-sensitive.
 */
package com.galnera.Core;

import java.util.Map;

public class ExceptionMap {

    /**
     * JS has few built-in error types, so distinct Java exceptions collapse together:
     * IllegalArgumentException, NullPointerException and ClassCastException all become TypeError.
     */
    private static final Map<String, String> TO_JS = Map.ofEntries(
        Map.entry("Exception",                         "Error"),
        Map.entry("RuntimeException",                  "Error"),
        Map.entry("IllegalArgumentException",          "TypeError"),
        Map.entry("IllegalStateException",             "Error"),
        Map.entry("NullPointerException",              "TypeError"),
        Map.entry("IndexOutOfBoundsException",         "RangeError"),
        Map.entry("ArrayIndexOutOfBoundsException",    "RangeError"),
        Map.entry("ClassCastException",                "TypeError"),
        Map.entry("NumberFormatException",             "SyntaxError"),
        Map.entry("UnsupportedOperationException",     "Error"),
        Map.entry("IOException",                       "Error"),
        Map.entry("FileNotFoundException",             "Error"),
        Map.entry("StackOverflowError",                "RangeError"),
        Map.entry("ArithmeticException",               "RangeError"),
        Map.entry("OutOfMemoryError",                  "Error"),
        Map.entry("InterruptedException",              "Error")
    );

    /**
     * Python keeps more of the distinctions: the three that share TypeError in JS become
     * ValueError, AttributeError and TypeError here.
     */
    private static final Map<String, String> TO_PY = Map.ofEntries(
        Map.entry("Exception",                         "Exception"),
        Map.entry("RuntimeException",                  "RuntimeError"),
        Map.entry("IllegalArgumentException",          "ValueError"),
        Map.entry("IllegalStateException",             "RuntimeError"),
        Map.entry("NullPointerException",              "AttributeError"),
        Map.entry("IndexOutOfBoundsException",         "IndexError"),
        Map.entry("ArrayIndexOutOfBoundsException",    "IndexError"),
        Map.entry("ClassCastException",                "TypeError"),
        Map.entry("NumberFormatException",             "ValueError"),
        Map.entry("UnsupportedOperationException",     "NotImplementedError"),
        Map.entry("IOException",                       "IOError"),
        Map.entry("FileNotFoundException",             "FileNotFoundError"),
        Map.entry("StackOverflowError",                "RecursionError"),
        Map.entry("ArithmeticException",               "ArithmeticError"),
        Map.entry("OutOfMemoryError",                  "MemoryError"),
        Map.entry("InterruptedException",              "InterruptedError")
    );

    public static String toJs(String javaEx) {
        // Example: ' IOException ' gives Error here, and IOError from toPy.
        return TO_JS.getOrDefault(javaEx.strip(), javaEx.strip());
    }

    public static String toPy(String javaEx) {
        return TO_PY.getOrDefault(javaEx.strip(), javaEx.strip());
    }
}
