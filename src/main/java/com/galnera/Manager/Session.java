/*
 * Carries the file, source and target languages and runtime of one translation, plus mutable slots
 * for its source text and result.
 */
package com.galnera.Manager;

// holds the inputs and results of one translation
public class Session {

    public final String file;
    public final String from;
    public final String to;
    public final String runtime;

    public String source;
    public String result;

    public Session(String file, String from, String to, String runtime) {
        this.file    = file;
        this.from    = from;
        this.to      = to;
        this.runtime = runtime;
    }

    /**
     * Checks only the four constructor values; source and result may still be null.
     */
    public boolean ready() {
        return file != null && from != null && to != null && runtime != null;
    }
}
