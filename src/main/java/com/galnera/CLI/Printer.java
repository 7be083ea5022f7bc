/*
 * Writes console messages, each level marked by a tag; only errors go to standard error, and the
 * rest go to standard output.
 */
package com.galnera.CLI;

// every message of the program goes through here
public class Printer {

    public static void plain(String text) {
        System.out.println(text);
    }

    public static void info(String text) {
        // Each tag is padded to eight characters with its trailing spaces, so message text starts
        // in the same column at every level.
        System.out.println("[INFO]  " + text);
    }

    public static void ok(String text) {
        System.out.println("[OK]    " + text);
    }

    public static void warn(String text) {
        System.out.println("[WARN]  " + text);
    }

    public static void error(String text) {
        System.err.println("[ERROR] " + text);
    }
}
