/*
 * Prints the fixed usage text through Printer.plain; Router calls it for --help, help and any
 * unknown command. The text block's lines sit at the same indent as its closing quotes, so the
 * printed lines start at the left margin.
 */
package com.galnera.CLI;

public class Help {
    public static void print() {
        Printer.plain("""
            Syncher v1.0.2 Java Code Translator

            Usage:
              syncher <command> [options]

            Commands:
              translate < file> --from java --to <lang>   Translate Java source file
              detect < file>                              Detect language of file
              runtimes                                   List found runtimes in PATH
              --version                                  Show version
              --help                                     Show this help

            Target languages:
              javascript (js)
              python     (py)

            Examples:
              syncher translate Main.java --from java --to javascript
              syncher translate Main.java --from java --to python
              syncher detect MyClass.java
              syncher runtimes
            """);
    }
}
