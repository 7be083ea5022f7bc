package com.galnera.Runtime;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

// checks that a runtime binary really runs, and reads its version
public class Validator {

    private static final int TIMEOUT_SECONDS = 5;

    // true when `path --version` exits 0 in time
    public static boolean check(String path) {
        return run(path) != null;
    }

    // first non-empty line that `path --version` prints
    public static String version(String path) {
        String out = run(path);
        if (out == null) return "unknown";
        return out.lines().map(String::strip).filter(l -> !l.isEmpty()).findFirst().orElse("unknown");
    }

    // output of `path --version` (stdout and stderr), or null when it fails or hangs
    private static String run(String path) {
        try {
            Process p = new ProcessBuilder(path, "--version").redirectErrorStream(true).start();
            if (!p.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return null;
            }
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return p.exitValue() == 0 ? out : null;
        } catch (Exception e) {
            return null;
        }
    }
}
