/*
 * Names a file's language from its extension, compared case-insensitively, then from a node or
 * python shebang line, and otherwise from Scorer.dominant on the content; when IO.read returns
 * null the result is unknown.
 */
package com.galnera.Core;

import com.galnera.Utils.IO;

import java.nio.file.Path;

public class Detector {
    public String detect(String file) {
        String lower = file.toLowerCase();
        if (lower.endsWith(".java")) return "java";
        if (lower.endsWith(".js") || lower.endsWith(".mjs")) return "javascript";
        if (lower.endsWith(".py")) return "python";
        String content = IO.read(Path.of(file));
        if (content == null) return "unknown";
        if (content.startsWith("#!/usr/bin/env node")) return "javascript";
        if (content.startsWith("#!/usr/bin/env python")) return "python";
        return Scorer.dominant(content);
    }
}
