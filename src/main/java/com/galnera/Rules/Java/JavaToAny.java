/*
 * Picks the Java converter for a target by its exact full name; any other target prints an error
 * and returns the source unchanged.
 */
package com.galnera.Rules.Java;

import com.galnera.CLI.Printer;
import com.galnera.Rules.JavaScript.JavaToJs;
import com.galnera.Rules.Python.JavaToPy;

// routes java output to target emitter
public class JavaToAny {

    public static String convert(String source, String target) {
        // Only "javascript" and "python" match here; "js", "py" or other casings fall to default.
        return switch (target) {
            case "javascript" -> JavaToJs.run(source);
            case "python"     -> JavaToPy.run(source);
            default -> {
                Printer.error("java -> " + target + " not supported.");
                yield source;
            }
        };
    }
}
