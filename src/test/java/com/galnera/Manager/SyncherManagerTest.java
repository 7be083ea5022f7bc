/*
 * Drives the command line through Capture.run, which points System.out and System.err at one
 * buffer, so each test checks the combined text that the manager prints for one argument list. The
 * translate tests copy the sample Shapes class into a JUnit temp folder. They then check both the
 * output path that is reported and what the written file contains. The runtimes test passes only
 * on a machine where Node.js and Python 3 can be found.
 */
package com.galnera.Manager;

import com.galnera.Capture;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

// one test for each command, run as Main runs it
class SyncherManagerTest {

    /**
     * JUnit gives each test a fresh, empty folder, so files one test writes never reach another.
     */
    @TempDir Path dir;

    /**
     * Creates the folder first, because the dotted folder does not exist yet. The sample is stored
     * as Foo.java, so output files are named after Foo while the class inside is still Shapes.
     */
    private Path javaFile(Path folder) throws Exception {
        Files.createDirectories(folder);
        return Files.writeString(folder.resolve("Foo.java"), Capture.sample());
    }

    @Test
    void noArgumentsPrintsHelp() {
        assertTrue(Capture.run().contains("Usage:"));
    }

    @Test
    void helpAndDashDashHelpPrintHelp() {
        assertTrue(Capture.run("help").contains("translate < file> --from java --to <lang>"));
        assertTrue(Capture.run("--help").contains("Usage:"));
    }

    @Test
    void versionPrintsVersion() {
        assertEquals("Syncher 1.0.0", Capture.run("--version").strip());
    }

    @Test
    void runtimesListsNodeAndPythonWithPathAndVersion() {
        String out = Capture.run("runtimes");
        // The path must start with a slash and end in node, followed by a version in parentheses
        // that starts with v and a digit. The (?s) flag lets .* run across line breaks.
        assertTrue(out.matches("(?s).*\\[OK].*Node\\.js.* -> /\\S*node \\(v\\d+.*"), out);
        assertTrue(out.matches("(?s).*\\[OK].*Python.* -> /\\S*python\\S* \\(Python 3.*"), out);
    }

    @Test
    void detectJavaByExtension() {
        assertTrue(Capture.run("detect", "Foo.java").contains("Detected: java"));
    }

    @Test
    void detectScoresAFileWithoutExtension() throws Exception {
        // Without an extension, detection can only judge the contents: a def line, an indented
        // print and return None.
        Path script = Files.writeString(dir.resolve("tool"), "def main():\n    print('hi')\n    return None\n");
        assertTrue(Capture.run("detect", script.toString()).contains("Detected: python"));
    }

    @Test
    void translateToJavascriptWritesJsBesideInput() throws Exception {
        // a dot in the folder name is no extension
        Path input = javaFile(dir.resolve("my.app"));
        // Only a dot after the last separator counts, so Foo.java becomes my.app/Foo.js and not
        // my.js.
        String out = Capture.run("translate", input.toString(), "--from", "java", "--to", "javascript");
        Path js = dir.resolve("my.app/Foo.js");
        assertTrue(out.contains("Translated: " + js), out);
        assertTrue(Files.readString(js).contains("class Shapes extends Base {"));
    }

    @Test
    void translateToPythonWritesPy() throws Exception {
        Path input = javaFile(dir);
        // The short name py is accepted just as python is, and js likewise below.
        String out = Capture.run("translate", input.toString(), "--from", "java", "--to", "py");
        assertTrue(out.contains("Translated: " + dir.resolve("Foo.py")), out);
        assertTrue(Files.readString(dir.resolve("Foo.py")).contains("class Shapes(Base):"));
    }

    @Test
    void unknownCommandIsAnErrorThenHelp() {
        String out = Capture.run("build");
        // startsWith proves that the error comes before the help text.
        assertTrue(out.startsWith("[ERROR] Unknown command: build"), out);
        assertTrue(out.contains("Usage:"));
    }

    @Test
    void translateWithoutFileIsAnError() {
        assertTrue(Capture.run("translate", "--from", "java", "--to", "js").contains("No input file."));
    }
}
