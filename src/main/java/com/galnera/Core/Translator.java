/*
 * Normalizes both language names, sends Java source to JavaToAny, then trims trailing spaces and
 * runs Cleaner on the result. Equal languages return the source untouched after a warning. Any
 * other source language logs an error, and its unchanged source still goes through cleaning.
 */
package com.galnera.Core;

import com.galnera.CLI.Printer;
import com.galnera.Rules.Java.JavaToAny;

public class Translator {

    public String translate(String source, String from, String to) {
        String normFrom = Checker.normalize(from);
        String normTo   = Checker.normalize(to);

        if (normFrom.equals(normTo)) {
            Printer.warn("Source and target language are the same.");
            return source;
        }

        String raw = switch (normFrom) {
            case "java" -> JavaToAny.convert(source, normTo);
            default     -> {
                Printer.error("Unsupported source language: " + from + " (only java supported)");
                yield source;
            }
        };

        return Cleaner.clean(Cleaner.trimTrailingSpaces(raw));
    }
}
