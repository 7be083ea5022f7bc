/*
 * Turns a language name into a file extension or a display name by lower-casing it and looking it
 * up in fixed tables; a name not in a table comes back unchanged, in its original case.
 */
package com.galnera.Manager;

import java.util.Map;

// maps language names to file extensions and display names
public class LangMap {

    /**
     * Short and long names share an entry, so "js" and "javascript" both give "js".
     */
    private static final Map<String, String> EXT = Map.of(
        "java",   "java",
        "javascript", "js",
        "js",     "js",
        "python", "py",
        "py",     "py"
    );

    private static final Map<String, String> DISPLAY = Map.of(
        "java",   "Java",
        "javascript", "JavaScript",
        "js",     "JavaScript",
        "python", "Python",
        "py",     "Python"
    );

    // toExt("javascript") -> "js"
    public static String toExt(String lang) {
        // An unknown name returns as typed, e.g. toExt("Ruby") gives "Ruby"; a null lang throws on
        // toLowerCase.
        return EXT.getOrDefault(lang.toLowerCase(), lang);
    }

    // display("js") -> "JavaScript"
    public static String display(String lang) {
        return DISPLAY.getOrDefault(lang.toLowerCase(), lang);
    }

    public static boolean supported(String lang) {
        // Only the five keys of EXT count, checked case-insensitively.
        return EXT.containsKey(lang.toLowerCase());
    }
}
