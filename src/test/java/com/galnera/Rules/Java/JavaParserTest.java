/*
 * Parses seven lines joined with \n and checks the Kind given to each, in order. The input adds
 * uneven indentation, trailing spaces, a \r ending, a static import and a multi-catch.
 * Classification must hold despite these.
 */
package com.galnera.Rules.Java;

import org.junit.jupiter.api.Test;

import java.util.List;

import static com.galnera.Rules.Java.JavaParser.Kind.*;
import static org.junit.jupiter.api.Assertions.*;

class JavaParserTest {

    @Test
    void classifiesDeclarationsAndBlocks() {
        List<JavaParser.Line> lines = new JavaParser().parse(String.join("\n",
            "import static java.lang.Math.max;",
            "    public static class Inner {",
            "    private int count = 5;",
            "        final int x = 5;",
            "        try {  ",
            "            return;\r",
            "        } catch (IllegalStateException | NumberFormatException e) {"));
        // Mapping every line to its kind keeps the order, so a missing or extra line fails too.
        assertEquals(List.of(IMPORT, CLASS_DEF, FIELD_DECL, VAR_DECL, TRY, RETURN_VOID, CATCH),
            lines.stream().map(l -> l.kind).toList());
    }
}
