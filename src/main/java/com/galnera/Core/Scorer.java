/*
 * Guesses which of Java, JavaScript or Python a source is written in by awarding fixed points for
 * keywords and punctuation on each line. score evaluates one line against the single language
 * named by lang; any other lang string scores zero. dominant sums every line's score for all three
 * languages and returns the one with the highest total.
 */
package com.galnera.Core;

public class Scorer {

    /**
     * Score a line for how likely it belongs to a given language.
     * Higher score = more confident.
     */
    public static int score(String line, String lang) {
        int points = 0;
        // Only leading whitespace is removed, so startsWith checks work on indented lines, while
        // trailing spaces stay and make endsWith(";") or endsWith(":") fail.
        String s = line.stripLeading();

        if (lang.equals("java")) {
            if (s.contains("public ") || s.contains("private ") || s.contains("protected "))  points += 3;
            if (s.startsWith("import ") || s.startsWith("package ")) points += 3;
            if (s.contains("System.out.println"))                    points += 3;
            // The checks add up independently; example: "String name = x;" gets 2 here plus 1 for
            // the final semicolon, 3 in total.
            if (s.matches(".*\\b(int|long|double|boolean|String)\\s+\\w+.*")) points += 2;
            if (s.contains("@Override") || s.contains("@Deprecated")) points += 2;
            if (s.endsWith(";"))                                     points += 1;
        }

        if (lang.equals("javascript")) {
            if (s.startsWith("const ") || s.startsWith("let ") || s.startsWith("var "))  points += 3;
            if (s.startsWith("function "))                                                 points += 3;
            if (s.contains("console.log"))                                                points += 3;
            if (s.contains("===") || s.contains("!=="))                                   points += 2;
            if (s.contains("=>"))                                                          points += 2;
        }

        if (lang.equals("python")) {
            if (s.startsWith("def "))                                                      points += 3;
            // A Java "import x.y;" line scores 0 here because of its semicolon, while "import os"
            // scores 2.
            if (s.startsWith("import ") && !s.contains(";"))                              points += 2;
            if (s.contains("print("))                                                      points += 3;
            // Plain substring test, so words like "Nonempty" or "TrueType" also earn these points.
            if (s.contains("True") || s.contains("False") || s.contains("None"))          points += 2;
            if (s.endsWith(":"))                                                            points += 2;
        }

        return points;
    }

    /**
     * Scan entire source and return the most likely language of it.
     * Ties are resolved in the order java, javascript, python.
     */
    public static String dominant(String source) {
        int javaScore = 0, jsScore = 0, pyScore = 0;
        // Splits on "\n" only; with CRLF input each line keeps a trailing "\r", so the endsWith
        // checks do not match.
        for (String line : source.split("\n")) {
            javaScore += score(line, "java");
            jsScore   += score(line, "javascript");
            pyScore   += score(line, "python");
        }
        int max = Math.max(javaScore, Math.max(jsScore, pyScore));
        // Zero means no line matched any rule, for example on empty input. A tie such as java 3
        // and python 3 returns "java" because java is checked first.
        if (max == 0)              return "unknown";
        if (javaScore == max)      return "java";
        if (jsScore   == max)      return "javascript";
        return "python";
    }
}
