package com.galnera.Rules.Python;

import com.galnera.Capture;
import com.galnera.Core.Translator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JavaToPyTest {

    @TempDir Path dir;

    @Test
    void emitsPythonThatCompiles() throws Exception {
        // the whole sample in one translation; each check below is a substring of it
        String py = new Translator().translate(Capture.sample(), "java", "python");
        // replacement text taken from the source is kept as it is
        assertTrue(py.contains("print(price.replace(\"$\", \"USD \"))"), py);
        assertTrue(py.contains("\"a  b\".split(\"\\\\s+\")"), py);
        // %s and %d both become {} for str.format
        assertTrue(py.contains("\"{} has {}\".format(name, sides)"), py);
        // Map.of becomes a dict literal
        assertTrue(py.contains("prices = {\"tea\": \"$2\"}"), py);
        // plain statements keep their indentation
        assertTrue(py.contains("\n        self.name = name\n"), py);
        assertTrue(py.contains("\n            total = total + i\n"), py);
        // math calls, and their import
        assertTrue(py.startsWith("import math\n"), py);
        assertTrue(py.contains("return math.sqrt(value)"), py);
        // constructors, statements that call a method, new
        assertTrue(py.contains("    def __init__(self, name):\n        super().__init__(name)\n"), py);
        assertTrue(py.contains("    def again(self):\n        describe(4)\n"), py);
        assertTrue(py.contains("box = Shapes(\"box\")"), py);
        // j > 0 stops before 0; casts are closed
        assertTrue(py.contains("for j in range(start, 0, -1):"), py);
        // the cast applies before the division, so n = 5 gives 2.5, not 2
        assertTrue(py.contains("return float(n) / 2"), py);
        // each cast on its own operand: 7.9 gives 7, and int(2.5) + 0.9 is 2.9, giving 2
        assertTrue(py.contains("cut = int(7.9) + int((int(2.5) + 0.9))"), py);
        assertTrue(py.contains("return str(o)"), py);
        // a for-each over a call
        assertTrue(py.contains("for v in stock.values():"), py);
        // fields in the class body, where there is no self
        assertTrue(py.contains("\n    count = None\n    sides = 4\n"), py);
        // comments; parameters of a generic type
        assertTrue(py.contains("    # name in a comment\n    def tag(self, groups, n):\n"), py);
        // and, not, true: outside strings and names only
        assertTrue(py.contains("count = \"name: true\"\n        trueCount = len(groups) + n"), py);
        // &&! written without spaces still becomes and not
        assertTrue(py.contains("ok = at > 0 and not len(word) == 0"), py);
        // string calls, and the re they need
        assertTrue(py.startsWith("import math\nimport re\n"), py);
        // substring(at, 3) is the slice [at:3]; charAt is plain indexing
        assertTrue(py.contains("part = word[at:3]\n        first = word[at]\n"), py);
        // Python has no compareTo; the bool difference gives 1, 0 or -1
        assertTrue(py.contains("order = ((word > part) - (word < part))"), py);
        assertTrue(py.contains("dashed = re.sub(\"[0-9]\", \"-\", word)"), py);
        // fullmatch because matches needs the whole string; bool because it returns a match or
        // None
        assertTrue(py.contains("return ok and bool(re.fullmatch(\"b.x\", word))"), py);
        // a Set's add; a sort in place
        assertTrue(py.contains("seen.add(\"box\")"), py);
        // Arrays.sort sorts in place, as list.sort does
        assertTrue(py.contains("parts.sort()"), py);
        // a switch's break goes, a loop's stays
        assertTrue(py.contains("total = total + 1\n                case _:"), py);
        // this break leaves the for loop in both languages, so it stays
        assertTrue(py.contains("if total > 4:\n                break\n"), py);
        // the Java exceptions become Python ones; the tuple catches either
        assertTrue(py.contains("except (RuntimeError, ValueError) as e:"), py);
        Path file = Files.writeString(dir.resolve("Shapes.py"), py);
        // py_compile only compiles; exit 0 means valid syntax. Needs python3 on the PATH
        assertEquals(0, Capture.exitCode("python3", "-m", "py_compile", file.toString()));
        // a print left open on its line
        assertEquals("print(\"a\" +)", JavaToPy.run("System.out.println(\"a\" +"));
    }
}
