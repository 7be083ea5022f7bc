/*
 * Translates a Java type name to a JavaScript or Python type name using two fixed tables, after
 * cutting off generic arguments. A name with no entry comes back in its stripped form, so user
 * class names pass through unchanged. Both tables have the same 24 keys.
 */
package com.galnera.Core;

import java.util.Map;

public class TypeMap {

    /**
     * Covers primitives, their boxed types, String, Object and the List, Map and Set families;
     * Optional maps to "null".
     */
    private static final Map<String, String> TO_JS = Map.ofEntries(
        Map.entry("int",        "number"),
        Map.entry("long",       "number"),
        Map.entry("float",      "number"),
        Map.entry("double",     "number"),
        Map.entry("boolean",    "boolean"),
        Map.entry("String",     "string"),
        Map.entry("char",       "string"),
        Map.entry("byte",       "number"),
        Map.entry("short",      "number"),
        Map.entry("void",       "void"),
        Map.entry("Object",     "object"),
        Map.entry("Integer",    "number"),
        Map.entry("Long",       "number"),
        Map.entry("Double",     "number"),
        Map.entry("Float",      "number"),
        Map.entry("Boolean",    "boolean"),
        Map.entry("Character",  "string"),
        Map.entry("List",       "Array"),
        Map.entry("ArrayList",  "Array"),
        Map.entry("Map",        "Map"),
        Map.entry("HashMap",    "Map"),
        Map.entry("Set",        "Set"),
        Map.entry("HashSet",    "Set"),
        Map.entry("Optional",   "null")
    );

    private static final Map<String, String> TO_PY = Map.ofEntries(
        Map.entry("int",        "int"),
        Map.entry("long",       "int"),
        Map.entry("float",      "float"),
        Map.entry("double",     "float"),
        Map.entry("boolean",    "bool"),
        Map.entry("String",     "str"),
        Map.entry("char",       "str"),
        Map.entry("byte",       "int"),
        Map.entry("short",      "int"),
        Map.entry("void",       "None"),
        Map.entry("Object",     "object"),
        Map.entry("Integer",    "int"),
        Map.entry("Long",       "int"),
        Map.entry("Double",     "float"),
        Map.entry("Float",      "float"),
        Map.entry("Boolean",    "bool"),
        Map.entry("Character",  "str"),
        Map.entry("List",       "list"),
        Map.entry("ArrayList",  "list"),
        Map.entry("Map",        "dict"),
        Map.entry("HashMap",    "dict"),
        Map.entry("Set",        "set"),
        Map.entry("HashSet",    "set"),
        Map.entry("Optional",   "None")
    );

    /**
     * Example: "Map<String, Integer>" reduces to "Map" and maps to "Map"; "Customer" has no entry
     * and is returned as is.
     */
    public static String toJs(String javaType) {
        String base = stripGenerics(javaType);
        return TO_JS.getOrDefault(base, base);
    }

    /**
     * Example: "List<String>" becomes "list" and "void" becomes "None".
     */
    public static String toPy(String javaType) {
        String base = stripGenerics(javaType);
        return TO_PY.getOrDefault(base, base);
    }

    /** Strips generics: List<String> -> List, Map<K,V> -> Map */
    public static String stripGenerics(String type) {
        // The cut is at the first '<', so "List<Map<K,V>>" gives "List". An array type such as
        // "int[]" has no '<' and no table entry, so it comes back unchanged.
        int idx = type.indexOf('<');
        return idx >= 0 ? type.substring(0, idx).strip() : type.strip();
    }

    public static boolean isPrimitive(String type) {
        // True for any table key, including boxed types, String and collections;
        // "ArrayList<String>" returns true. Checking only TO_JS is enough because both tables
        // share the same keys.
        return TO_JS.containsKey(stripGenerics(type));
    }
}
