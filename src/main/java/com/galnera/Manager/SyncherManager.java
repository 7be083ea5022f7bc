/*
 * Runs each command: an empty argument list prints help, otherwise the arguments are parsed and a
 * Router calls back into one of the handle methods here. Translation checks the file and both
 * languages, reads the source, requires a runtime for the target, translates, and writes the
 * result beside the input with the target's extension. The other handlers detect a file's
 * language, list runtimes or print the version.
 */
package com.galnera.Manager;

import com.galnera.CLI.Args;
import com.galnera.CLI.Help;
import com.galnera.CLI.Printer;
import com.galnera.CLI.Router;
import com.galnera.Config.Defaults;
import com.galnera.Config.Guard;
import com.galnera.Core.Detector;
import com.galnera.Core.Translator;
import com.galnera.Runtime.Finder;
import com.galnera.Utils.IO;

import java.nio.file.Path;

// entry point for all commands
public class SyncherManager {

    /**
     * The router gets this instance so it can call the handle methods.
     */
    private final Router router = new Router(this);

    public void run(String[] raw) {
        if (raw.length == 0) { Help.print(); return; }
        Args args = Args.parse(raw);
        router.dispatch(args);
    }

    public void handleTranslate(Args args) {
        if (args.file == null) { Printer.error("No input file."); return; }
        if (args.from == null) { Printer.error("--from is required."); return; }
        if (args.to   == null) { Printer.error("--to is required."); return; }

        // A guard returning false stops the command; the from and to languages are checked before
        // the Java-only source check.
        if (!Guard.langOk(args.from) || !Guard.langOk(args.to) || !Guard.sourceIsJava(args.from)) return;

        Path input = Path.of(args.file);
        if (!Guard.fileOk(input)) return;

        String source = IO.read(input);
        if (source == null) { Printer.error("Cannot read: " + args.file); return; }

        // check runtime
        Finder finder = new Finder();
        // Resolving the runtime before translating means a missing interpreter stops the command
        // before any output file is written.
        String runtime = finder.resolve(args.to);
        if (runtime == null) {
            Printer.error("Runtime for '" + args.to + "' not found in PATH.");
            Printer.info("Install Node.js (javascript) or Python (python) and retry.");
            return;
        }

        Translator translator = new Translator();
        String output = translator.translate(source, args.from, args.to);

        // write to <name>.<to_ext>
        String outName = IO.noExt(args.file) + "." + LangMap.toExt(args.to);
        // The success message prints only when IO.write reports true.
        if (IO.write(Path.of(outName), output)) {
            Printer.ok("Translated: " + outName);
        }
    }

    public void handleDetect(Args args) {
        if (args.file == null) { Printer.error("No file specified."); return; }
        String lang = new Detector().detect(args.file);
        Printer.info("Detected: " + lang);
    }

    public void handleRuntimes() {
        new Finder().printAll();
    }

    public void handleVersion() {
        Printer.plain("Syncher " + Defaults.VERSION);
    }
}
