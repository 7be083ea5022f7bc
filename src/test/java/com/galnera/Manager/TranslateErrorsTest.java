/*
 * Runs translate with one fault in its arguments or input and checks that it stops. For each
 * fault, assertStops requires its own message, no "Translated" line and the same number of files
 * in the temp folder as before the run. Comparing file counts catches an output file written
 * beside the input even when an error is also printed.
 */
package com.galnera.Manager;

import com.galnera.Capture;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

// each error path of translate stops with its own message and writes nothing
class TranslateErrorsTest {

    @TempDir Path dir;

    /**
     * Returns the captured text so that a test can check it further.
     */
    private String assertStops(String expected, String... args) throws Exception {
        long before = fileCount();
        String out = Capture.run(args);
        assertTrue(out.contains(expected), out);
        assertFalse(out.contains("Translated"), out);
        assertEquals(before, fileCount());
        return out;
    }

    /**
     * The stream from Files.list must be closed, hence try-with-resources; only entries directly
     * in the folder are counted.
     */
    private long fileCount() throws Exception {
        try (var files = Files.list(dir)) {
            return files.count();
        }
    }

    @Test
    void sourceOtherThanJavaIsRefused() throws Exception {
        Path py = Files.writeString(dir.resolve("Foo.py"), "print('hi')\n");
        assertStops("Syncher only translates FROM Java. Got: python",
            "translate", py.toString(), "--from", "python", "--to", "javascript");
    }

    @Test
    void unsupportedTargetIsNamedBeforeAnyRuntimeLookup() throws Exception {
        Path java = Files.writeString(dir.resolve("Foo.java"), "class Foo {}\n");
        String out = assertStops("Unsupported language: ruby", "translate", java.toString(), "--from", "java", "--to", "ruby");
        // No "Runtime for" text shows that the target is refused before any runtime is looked up.
        assertFalse(out.contains("Runtime for"), out);
    }

    @Test
    void fileOverTheLimitIsNotRead() throws Exception {
        Path big = dir.resolve("Big.java");
        try (RandomAccessFile f = new RandomAccessFile(big.toFile(), "rw")) {
            // setLength gives the file an 11 MiB length without writing any content, so only its
            // size can trigger the refusal: 11 against the 10 MB limit.
            f.setLength(11L * 1024 * 1024);
        }
        assertStops("File too large: 11 MB (max 10 MB)", "translate", big.toString(), "--from", "java", "--to", "js");
    }

    @Test
    void missingFileIsReported() throws Exception {
        // The message repeats the path exactly as it was given on the command line.
        assertStops("File not found: " + dir.resolve("None.java"),
            "translate", dir.resolve("None.java").toString(), "--from", "java", "--to", "js");
    }

    @Test
    void missingLanguagesAreRequired() throws Exception {
        Path java = Files.writeString(dir.resolve("Foo.java"), "class Foo {}\n");
        // Each missing flag has its own message; a case with both flags missing is not covered.
        assertStops("--from is required.", "translate", java.toString(), "--to", "js");
        assertStops("--to is required.", "translate", java.toString(), "--from", "java");
    }
}
