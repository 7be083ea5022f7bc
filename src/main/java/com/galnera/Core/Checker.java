/*
 * Static, stateless text helpers: indentation and block-keyword tests on lines, language alias
 * normalisation, token counting and quote detection.
 */
package com.galnera.Core;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Checker {

    private static final Pattern INDENT = Pattern.compile("^(\\s*)");
    private static final Pattern BLOCK  = Pattern.compile("^\\s*(def |if |elif |else:|for |while |class )");

    // Returns indices of lines that end a block (indent decreases after)
    public static List<Integer> detectBlockEnds(List<String> lines) {
        List<Integer> ends = new ArrayList<>();
        // Stops one short because each line is compared with the next; a list of zero or one lines
        // yields no indices.
        for (int i = 0; i < lines.size() - 1; i++) {
            int cur  = indentOf(lines.get(i));
            int next = indentOf(lines.get(i + 1));
            // For '  if x:' followed by 'y', the indent drops from 2 to 0 and the line starts with
            // if, so index 0 is added.
            if (next < cur && isBlockLine(lines.get(i))) ends.add(i);
        }
        return ends;
    }

    public static boolean isBlockLine(String line) {
        return BLOCK.matcher(line).find();
    }

    public static int indentOf(String line) {
        Matcher m = INDENT.matcher(line);
        // Counts leading whitespace characters, so a tab counts as one, the same as a space.
        return m.find() ? m.group(1).length() : 0;
    }

    public static boolean isEmptyOrBlank(String line) {
        return line == null || line.isBlank();
    }

    public static String normalize(String lang) {
        return switch (lang.toLowerCase()) {
            case "java"              -> "java";
            case "javascript", "js"  -> "javascript";
            case "python", "py"      -> "python";
            default                  -> lang.toLowerCase();
        };
    }

    public static int countOccurrences(String text, String token) {
        int count = 0, idx = 0;
        // Matches never overlap: aa in aaaa counts 2, since the search resumes after each match.
        while ((idx = text.indexOf(token, idx)) != -1) { count++; idx += token.length(); }
        return count;
    }

    public static boolean lineHasString(String line) {
        return line.contains("\"") || line.contains("'");
    }
}
