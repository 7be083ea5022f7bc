package com.galnera.Runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide static map; entries persist until clear() is called.
 */
public class Cache {

    // Cache
    // Remembers runtime paths while runtime is running

    private static final Map<String, String> store = new HashMap<>();

    // lookup runtime path by language name

    public static String get(String lang) {
        // Keys are lowercased, so "Python" and "python" share one entry; lang must not be null.
        return store.get(lang.toLowerCase());
    }

    // save runtime path for language

    public static void put(String lang, String path) {
        store.put(lang.toLowerCase(), path);
    }

    // check if language has cached path

    public static boolean has(String lang) {
        return store.containsKey(lang.toLowerCase());
    }

    // reset cache

    public static void clear() {
        store.clear();
    }
}
