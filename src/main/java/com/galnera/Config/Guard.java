/*
 * Input checks that run before any work: each prints its own reason through Printer.error and
 * returns false, so a caller only has to stop on false.
 */
package com.galnera.Config;

import com.galnera.CLI.Printer;

import java.nio.file.Files;
import java.nio.file.Path;

public class Guard {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, computed in long arithmetic because of the L literals.
     */
    private static final long MAX_BYTES = Defaults.MAX_FILE_MB * 1024L * 1024L;

    public static boolean fileOk(Path path) {
        if (!Files.exists(path)) {
            Printer.error("File not found: " + path);
            return false;
        }
        try {
            long size = Files.size(path);
            // A file of exactly the cap passes; the message rounds down, so a 15.9 MB file reads
            // 15 MB.
            if (size > MAX_BYTES) {
                Printer.error("File too large: " + (size / 1024 / 1024) + " MB (max " + Defaults.MAX_FILE_MB + " MB)");
                return false;
            }
        } catch (Exception e) {
            Printer.error("Cannot read file size: " + path);
            return false;
        }
        return true;
    }

    public static boolean langOk(String lang) {
        // The null test short-circuits before toLowerCase is called; js and py are accepted as
        // aliases.
        boolean ok = lang != null && switch (lang.toLowerCase()) {
            case "java", "javascript", "js", "python", "py" -> true;
            default -> false;
        };
        if (!ok) Printer.error("Unsupported language: " + lang);
        return ok;
    }

    public static boolean sourceIsJava(String lang) {
        if (!lang.equalsIgnoreCase("java")) {
            Printer.error("Syncher only translates FROM Java. Got: " + lang);
            return false;
        }
        return true;
    }
}
