package com.galnera.Runtime;

import com.galnera.CLI.Printer;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class Finder {


    // Finder
    // Finds runtime binary path for a given language by searching PATH

    private static final Map<String, String[]> LANG_BINS = new LinkedHashMap<>();
    static {
        // The .exe names are listed explicitly because searchPath only matches the exact file
        // name.
        LANG_BINS.put("javascript", new String[]{"node",   "node.exe"});
        LANG_BINS.put("js",         new String[]{"node",   "node.exe"});
        LANG_BINS.put("python",     new String[]{"python3","python","python3.exe","python.exe"});
        LANG_BINS.put("py",         new String[]{"python3","python","python3.exe","python.exe"});
    }


    // resolve runtime binary path for a language
    // returns absolute path or null if not found

    public String resolve(String lang) {
        // Aliases are cached separately, so "js" and "javascript" each search PATH once; misses
        // are never cached and repeat the search.
        if (Cache.has(lang)) return Cache.get(lang);
        String[] bins = LANG_BINS.get(lang.toLowerCase());
        if (bins == null) return null;

        // Array order is priority: python3 is tried before python, and the first match that passes
        // Validator wins.
        for (String bin : bins) {
            String path = searchPath(bin);
            if (path != null && Validator.check(path)) { Cache.put(lang, path); return path; }
        }
        return null;
    }

    // prints a health report of all supported runtimes

    public void printAll() {
        Printer.plain("Runtimes in PATH:");
        Map<String,String> check = new LinkedHashMap<>();
        check.put("Node.js  (javascript)", resolve("javascript"));
        check.put("Python   (python)",     resolve("python"));

        for (Map.Entry<String,String> e : check.entrySet()) {
            if (e.getValue() != null) {
                String ver = Validator.version(e.getValue());
                Printer.ok(e.getKey() + " -> " + e.getValue() + " (" + ver + ")");
            } else {
                Printer.warn(e.getKey() + " -> NOT FOUND");
            }
        }
    }

    // searches PATH directories for the given binary name

    private String searchPath(String bin) {
        String pathEnv = System.getenv("PATH");
        if (pathEnv == null) return null;

        // Directories are tried in PATH order and the first existing executable wins.
        for (String dir : pathEnv.split(File.pathSeparator)) {
            File f = new File(dir, bin);
            if (f.exists() && f.canExecute()) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }
}
