package com.galnera;

import com.galnera.Manager.SyncherManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

// test helpers: run Syncher as Main does, run an outside program
public class Capture {

    // what Syncher prints on stdout and stderr together
    public static String run(String... args) {
        // saved first so the real streams can be put back after Syncher has printed
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // autoflush, and the same charset for writing and reading back, so non-ASCII output comes
        // back whole
        PrintStream capture = new PrintStream(buf, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        // one buffer for both streams keeps errors and normal lines in the order they were printed
        System.setErr(capture);
        try {
            new SyncherManager().run(args);
        } finally {
            // restored even when run throws, or later tests would print into this buffer
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    // exit code of an outside program, e.g. `node --check file.js`
    public static int exitCode(String... command) throws Exception {
        // inheritIO puts the program's output in the test log; waitFor blocks until it exits
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    // the sample Java class of the emitter tests
    public static String sample() throws Exception {
        return Files.readString(Path.of(Capture.class.getResource("/Shapes.java").toURI()));
    }
}
