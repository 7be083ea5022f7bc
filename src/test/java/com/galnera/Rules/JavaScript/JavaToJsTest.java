package com.galnera.Rules.JavaScript;

import com.galnera.Capture;
import com.galnera.Core.Translator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JavaToJsTest {

    @TempDir Path dir;

    @Test
    void emitsJavascriptThatNodeAccepts() throws Exception {
        String js = new Translator().translate(Capture.sample(), "java", "javascript");
        // replacement text taken from the source is kept as it is
        assertTrue(js.contains("console.log(price.replace(\"$\", \"USD \"));"), js);
        assertTrue(js.contains("\"a  b\".split(\"\\\\s+\")"), js);
        assertTrue(js.contains("`${this.name} has ${sides}`"), js);
        assertTrue(js.contains("new Map([[\"tea\", \"$2\"]])"), js);
        // a constructor, whose parameter named like a field is not a field
        assertTrue(js.contains("    constructor(name) {\n        super(name);\n        this.name = name\n"), js);
        // a call ending with ; is a statement, not a method
        assertTrue(js.contains("    again() {\n        describe(4)\n    }"), js);
        // a cast is closed
        assertTrue(js.contains("return String(o);"), js);
        // a list's add, and a for-each over a call
        assertTrue(js.contains("names.push(\"box\")"), js);
        assertTrue(js.contains("for (const v of Array.from(stock.values())) {"), js);
        // locals can be reassigned
        assertTrue(js.contains("let total = 0;"), js);
        Path file = Files.writeString(dir.resolve("Shapes.js"), js);
        assertEquals(0, Capture.exitCode("node", "--check", file.toString()));
    }
}
