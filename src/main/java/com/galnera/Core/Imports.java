/*
 * Collects Java import statements as bare qualified names and turns them into JavaScript or Python
 * header lines using two fixed lookup tables. A caller passes raw import lines to add, then reads
 * resolveForJs or resolveForPy. The same collected set answers hasMath, hasIo and hasTime, and
 * clear empties it so the object can be reused for another source. A name with no table entry is
 * still emitted, as a commented-out import line, so every input name shows up in the output.
 */
package com.galnera.Core;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Imports {

    /**
     * Cleaned names in first-seen order; a repeated import is stored once, so resolver output
     * follows source order without duplicates.
     */
    private final Set<String> java = new LinkedHashSet<>();

    /**
     * Keys are exact qualified names, so a wildcard such as java.util.* has no entry and falls to
     * the commented passthrough. Several keys share one value (File, FileReader, BufferedReader
     * and Files all give the fs import), which is why the resolvers deduplicate by value.
     */
    private static final Map<String, String> TO_JS = Map.ofEntries(
        Map.entry("java.util.List",        "// List -> Array (built-in)"),
        Map.entry("java.util.ArrayList",   "// ArrayList -> Array (built-in)"),
        Map.entry("java.util.Map",         "// Map (built-in)"),
        Map.entry("java.util.HashMap",     "// HashMap -> Map (built-in)"),
        Map.entry("java.util.Set",         "// Set (built-in)"),
        Map.entry("java.util.HashSet",     "// HashSet -> Set (built-in)"),
        Map.entry("java.util.Arrays",      "// Arrays -> Array methods (built-in)"),
        Map.entry("java.util.Collections", "// Collections -> Array methods (built-in)"),
        Map.entry("java.util.Optional",    "// Optional -> null check"),
        Map.entry("java.util.stream.Collectors", "// Collectors -> Array methods"),
        Map.entry("java.io.IOException",   "// IOException -> Error"),
        Map.entry("java.io.File",          "import fs from 'fs';"),
        Map.entry("java.io.FileReader",    "import fs from 'fs';"),
        Map.entry("java.io.BufferedReader","import fs from 'fs';"),
        Map.entry("java.nio.file.Files",   "import fs from 'fs';"),
        Map.entry("java.nio.file.Path",    "import path from 'path';"),
        Map.entry("java.nio.file.Paths",   "import path from 'path';"),
        Map.entry("java.math.BigDecimal",  "// BigDecimal -> number"),
        Map.entry("java.math.BigInteger",  "// BigInteger -> BigInt"),
        Map.entry("java.time.LocalDate",   "// LocalDate -> Date"),
        Map.entry("java.time.LocalDateTime","// LocalDateTime -> Date")
    );

    /**
     * Python counterpart of TO_JS; the Files entry holds two lines joined by a newline and is
     * returned as a single list element.
     */
    private static final Map<String, String> TO_PY = Map.ofEntries(
        Map.entry("java.util.List",        "# list (built-in)"),
        Map.entry("java.util.ArrayList",   "# list (built-in)"),
        Map.entry("java.util.Map",         "# dict (built-in)"),
        Map.entry("java.util.HashMap",     "# dict (built-in)"),
        Map.entry("java.util.Set",         "# set (built-in)"),
        Map.entry("java.util.HashSet",     "# set (built-in)"),
        Map.entry("java.util.Arrays",      "# use sorted(), list methods"),
        Map.entry("java.util.Collections", "# use sorted(), reversed()"),
        Map.entry("java.util.Optional",    "# use None check"),
        Map.entry("java.util.stream.Collectors", "# use list comprehension"),
        Map.entry("java.io.IOException",   "# IOError (built-in)"),
        Map.entry("java.io.File",          "import os"),
        Map.entry("java.io.FileReader",    "# open() built-in"),
        Map.entry("java.io.BufferedReader","# open() built-in"),
        Map.entry("java.nio.file.Files",   "import os\nimport pathlib"),
        Map.entry("java.nio.file.Path",    "import pathlib"),
        Map.entry("java.nio.file.Paths",   "import pathlib"),
        Map.entry("java.math.BigDecimal",  "from decimal import Decimal"),
        Map.entry("java.math.BigInteger",  "# int is arbitrary precision in Python"),
        Map.entry("java.time.LocalDate",   "from datetime import date"),
        Map.entry("java.time.LocalDateTime","from datetime import datetime")
    );

    /**
     * Example: "  import java.util.List;  " is stored as "java.util.List". A static import keeps
     * its keyword, so "import static java.lang.Math.max;" becomes "static java.lang.Math.max",
     * which matches no table key.
     */
    public void add(String javaImport) {
        // strip "import " and trailing ";"
        String clean = javaImport
            .replaceAll("^\\s*import\\s+", "")
            .replaceAll(";\\s*$", "")
            .strip();
        java.add(clean);
    }

    /**
     * Walks the names in insertion order and emits each mapped line once, tracked in seen; each
     * unmapped name becomes "// import name". Example: File then FileReader give a single "import
     * fs from 'fs';".
     */
    public List<String> resolveForJs() {
        List<String> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String imp : java) {
            String mapped = TO_JS.get(imp);
            if (mapped != null && !seen.contains(mapped)) {
                out.add(mapped);
                seen.add(mapped);
            } else if (mapped == null) {
                out.add("// import " + imp);
            }
        }
        return out;
    }

    /**
     * Same walk as resolveForJs, but uses TO_PY and writes unmapped names with a "#" prefix.
     */
    public List<String> resolveForPy() {
        List<String> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String imp : java) {
            String mapped = TO_PY.get(imp);
            if (mapped != null && !seen.contains(mapped)) {
                out.add(mapped);
                seen.add(mapped);
            } else if (mapped == null) {
                out.add("# import " + imp);
            }
        }
        return out;
    }

    /**
     * Substring test on the whole name, so java.lang.Math, java.math.BigDecimal and any class name
     * containing "Math" all count.
     */
    public boolean hasMath()  { return java.stream().anyMatch(i -> i.contains("Math") || i.contains("math")); }
    /**
     * Prefix test, so java.nio.file.Path counts as IO as well as the java.io classes.
     */
    public boolean hasIo()    { return java.stream().anyMatch(i -> i.startsWith("java.io") || i.startsWith("java.nio")); }
    public boolean hasTime()  { return java.stream().anyMatch(i -> i.startsWith("java.time")); }

    /**
     * Empties only the collected names; the lookup tables are static and stay unchanged.
     */
    public void clear() { java.clear(); }
}
