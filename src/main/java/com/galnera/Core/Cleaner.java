package com.galnera.Core;

// tidies translated output
public class Cleaner {

    // removes spaces and tabs at the end of every line
    public static String trimTrailingSpaces(String text) {
        return text.replaceAll("(?m)[ \\t]+$", "");
    }

    // one blank line at most in a row, one newline at the end
    public static String clean(String text) {
        return text.replaceAll("\\n(?:[ \\t]*\\n){2,}", "\n\n").stripTrailing() + "\n";
    }
}
