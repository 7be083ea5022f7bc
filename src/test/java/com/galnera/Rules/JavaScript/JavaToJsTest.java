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
        // the whole sample in one translation; each check below is a substring of it
        String js = new Translator().translate(Capture.sample(), "java", "javascript");
        // replacement text taken from the source is kept as it is
        assertTrue(js.contains("console.log(price.replace(\"$\", \"USD \"));"), js);
        // the source literal is copied as written, both backslashes kept
        assertTrue(js.contains("\"a  b\".split(\"\\\\s+\")"), js);
        // name is a field, so it gets this.; sides is the parameter
        assertTrue(js.contains("`${this.name} has ${sides}`"), js);
        // Map.of becomes a Map built from pairs
        assertTrue(js.contains("new Map([[\"tea\", \"$2\"]])"), js);
        // a constructor, whose parameter named like a field is not a field
        assertTrue(js.contains("    constructor(name) {\n        super(name);\n        this.name = name\n"), js);
        // a call ending with ; is a statement, not a method
        assertTrue(js.contains("    again() {\n        describe(4)\n    }"), js);
        // a cast is closed
        assertTrue(js.contains("return String(o);"), js);
        // a list's add, and a for-each over a call
        assertTrue(js.contains("names.push(\"box\")"), js);
        // values() gives an iterator, so Array.from makes it something for-of can walk
        assertTrue(js.contains("for (const v of Array.from(stock.values())) {"), js);
        // locals can be reassigned
        assertTrue(js.contains("let total = 0;"), js);
        // a field's value; this. only on a field, not in a comment, a string or a local named alike
        assertTrue(js.contains("\n    sides = 4;\n"), js);
        assertTrue(js.contains("    // name in a comment\n    tag(groups, n) {\n        let count = \"name: true\";"), js);
        assertTrue(js.contains("return count + this.name + trueCount;"), js);
        // a Map's and a Set's calls
        assertTrue(js.contains("groups.size + n"), js);
        assertTrue(js.contains("stock.get(key)"), js);
        assertTrue(js.contains("stock.delete(key)"), js);
        assertTrue(js.contains("seen.add(\"box\")"), js);
        // isEmpty is wrapped in parentheses so && binds as it did in Java
        assertTrue(js.contains("seen.has(\"box\") && (stock.size === 0)"), js);
        // each cast on its own operand, a nested one too; not, sort, compareTo and regexes as Java means them
        assertTrue(js.contains("let cut = Math.trunc(7.9) + Math.trunc((Math.trunc(2.5) + 0.9));"), js);
        assertTrue(js.contains("!(word.length === 0)"), js);
        // (a > b) - (a < b) gives 1, 0 or -1, true and false counting as 1 and 0
        assertTrue(js.contains("parts.sort((a, b) => (a > b) - (a < b))"), js);
        assertTrue(js.contains("let order = ((word > part) - (word < part));"), js);
        // replaceAll takes a regex and replaces every match, hence the g flag
        assertTrue(js.contains("word.replace(new RegExp(\"[0-9]\", \"g\"), \"-\")"), js);
        // matches needs the whole string to match, so the pattern is anchored; test alone finds a
        // match anywhere
        assertTrue(js.contains("new RegExp(\"^(?:\" + \"b.x\" + \")$\").test(word)"), js);
        // a multi-catch becomes one catch without types
        assertTrue(js.contains("} catch (e) {"), js);
        Path file = Files.writeString(dir.resolve("Shapes.js"), js);
        // node --check parses without running; exit 0 means valid syntax. Needs node on the PATH
        assertEquals(0, Capture.exitCode("node", "--check", file.toString()));
        // a print left open on its line
        assertEquals("console.log(\"a\" +);", JavaToJs.run("System.out.println(\"a\" +"));
    }
}
