/*
 * Maps each command word to a handler and runs it: translate and detect get the whole Args, while
 * runtimes, --version, --help and help ignore it. A word with no entry prints an error naming it,
 * then the help text.
 */
package com.galnera.CLI;

import com.galnera.Manager.SyncherManager;

import java.util.Map;
import java.util.function.Consumer;

public class Router {
    private final SyncherManager manager;
    private final Map<String, Consumer<Args>> routes;

    public Router(SyncherManager manager) {
        this.manager = manager;
        this.routes  = Map.of(
            "translate", manager::handleTranslate,
            "detect",    manager::handleDetect,
            "runtimes",  a -> manager.handleRuntimes(),
            "--version", a -> manager.handleVersion(),
            "--help",    a -> Help.print(),
            "help",      a -> Help.print()
        );
    }

    public void dispatch(Args args) {
        Consumer<Args> handler = routes.get(args.command);
        if (handler != null) {
            handler.accept(args);
        } else {
            Printer.error("Unknown command: " + args.command);
            Help.print();
        }
    }
}
