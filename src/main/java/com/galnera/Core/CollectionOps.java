/*
 * Rewrites Java collection code in an expression string into JavaScript or Python through regex
 * rules applied in a fixed order, each seeing the previous output. readTypes must run on the whole
 * source first: it fills two static name sets that toJs and toPy consult to tell a List receiver
 * from a Map or Set receiver, since their calls look alike. Until then both sets are empty and
 * every receiver counts as a List.
 */
package com.galnera.Core;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectionOps {

    // ==================== List ====================
    private static final Pattern LIST_ADD      = Pattern.compile("(\\w+)\\.add\\(([^)]+)\\)");
    /**
     * Takes only a number or one word as the index; a call such as get(i + 1) falls through to
     * MAP_GET.
     */
    private static final Pattern LIST_GET      = Pattern.compile("(\\w+)\\.get\\((\\d+|\\w+)\\)");
    private static final Pattern LIST_SET      = Pattern.compile("(\\w+)\\.set\\(([^,]+),\\s*([^)]+)\\)");
    private static final Pattern LIST_REMOVE   = Pattern.compile("(\\w+)\\.remove\\(([^)]+)\\)");
    private static final Pattern LIST_SIZE     = Pattern.compile("(\\w+)\\.size\\(\\)");
    private static final Pattern LIST_CLEAR    = Pattern.compile("(\\w+)\\.clear\\(\\)");
    private static final Pattern LIST_CONTAINS = Pattern.compile("(\\w+)\\.contains\\(([^)]+)\\)");
    private static final Pattern LIST_IS_EMPTY = Pattern.compile("(\\w+)\\.isEmpty\\(\\)");

    // ==================== Map ====================
    private static final Pattern MAP_PUT       = Pattern.compile("(\\w+)\\.put\\(([^,]+),\\s*([^)]+)\\)");
    private static final Pattern MAP_GET       = Pattern.compile("(\\w+)\\.get\\(([^)]+)\\)");
    /**
     * Same text as LIST_REMOVE, so which rewrite a remove gets depends only on the name sets and
     * on the order of the rules.
     */
    private static final Pattern MAP_REMOVE    = Pattern.compile("(\\w+)\\.remove\\(([^)]+)\\)");
    private static final Pattern MAP_CONTAINS  = Pattern.compile("(\\w+)\\.containsKey\\(([^)]+)\\)");
    private static final Pattern MAP_KEYSET    = Pattern.compile("(\\w+)\\.keySet\\(\\)");
    private static final Pattern MAP_VALUES    = Pattern.compile("(\\w+)\\.values\\(\\)");
    private static final Pattern MAP_ENTRYSET  = Pattern.compile("(\\w+)\\.entrySet\\(\\)");

    // ==================== Set ====================
    private static final Pattern SET_ADD       = Pattern.compile("(\\w+)\\.add\\(([^)]+)\\)");
    /**
     * Same text as LIST_CONTAINS; toJs runs it after the List rules, so it only meets the
     * receivers those rules skipped.
     */
    private static final Pattern SET_CONTAINS  = Pattern.compile("(\\w+)\\.contains\\(([^)]+)\\)");

    // ==================== Constructors Java → JS/Python ====================
    private static final Pattern NEW_ARRAYLIST  = Pattern.compile("new\\s+ArrayList<[^>]*>\\(\\)");
    private static final Pattern NEW_HASHMAP    = Pattern.compile("new\\s+HashMap<[^>]*>\\(\\)");
    private static final Pattern NEW_HASHSET    = Pattern.compile("new\\s+HashSet<[^>]*>\\(\\)");
    private static final Pattern NEW_LINKEDLIST = Pattern.compile("new\\s+LinkedList<[^>]*>\\(\\)");
    private static final Pattern ARRAYS_ASLIST  = Pattern.compile("Arrays\\.asList\\(([^)]+)\\)");
    /**
     * The arguments are kept as written and only the brackets change: List.of(1, 2) becomes [1, 2]
     * in both targets.
     */
    private static final Pattern LIST_OF        = Pattern.compile("List\\.of\\(([^)]+)\\)");
    private static final Pattern MAP_OF         = Pattern.compile("Map\\.of\\(([^)]+)\\)");
    private static final Pattern SET_OF         = Pattern.compile("Set\\.of\\(([^)]+)\\)");

    // ==================== Streams Java → JS/Python ====================
    private static final Pattern STREAM_FILTER  = Pattern.compile("(\\w+)\\.stream\\(\\)\\.filter\\(([^)]+)\\)\\.collect\\(Collectors\\.toList\\(\\)\\)");
    /**
     * Matches only a stream ending in collect(Collectors.toList()) whose lambda contains no
     * closing parenthesis.
     */
    private static final Pattern STREAM_MAP     = Pattern.compile("(\\w+)\\.stream\\(\\)\\.map\\(([^)]+)\\)\\.collect\\(Collectors\\.toList\\(\\)\\)");

    // a name declared as a Map or a Set: `Map<String, Integer> stock`, in a field, a local or a parameter
    private static final Pattern MAP_SET_DECL   = Pattern.compile("(Map|Set)<(?:[^<>]|<[^<>]*>)*>\\s+(\\w+)");

    // the names that the source being translated declares as a Set, and as a Map or a Set
    private static Set<String> sets = Set.of(), mapsAndSets = Set.of();

    // ==================== Public API =====================

    /** Reads which names the source declares as a Map or a Set, whose calls keep to the Map and Set rules */
    public static void readTypes(String source) {
        sets = new HashSet<>();
        mapsAndSets = new HashSet<>();
        // One level of nested type arguments is allowed, as in Map<String, List<Integer>> index,
        // and with no word boundary before Map or Set a HashMap<String, Integer> declaration
        // counts too.
        Matcher m = MAP_SET_DECL.matcher(source);
        while (m.find()) {
            mapsAndSets.add(m.group(2));
            // A Set name goes into both sets and a Map name only into mapsAndSets; each call
            // starts from fresh sets, dropping the names read from earlier sources.
            if (m.group(1).equals("Set")) sets.add(m.group(2));
        }
    }

    public static boolean isMapOrSet(String name) {
        return mapsAndSets.contains(name);
    }

    /**
     * Receivers in mapsAndSets skip the List rules and reach the Map and Set rules below: with
     * stock declared as a Map, stock.size() becomes stock.size, while an undeclared items.size()
     * becomes items.length.
     */
    public static String toJs(String expr) {
        String r = expr;

        // Constructors
        r = NEW_ARRAYLIST .matcher(r).replaceAll("[]");
        r = NEW_HASHMAP   .matcher(r).replaceAll("new Map()");
        r = NEW_HASHSET   .matcher(r).replaceAll("new Set()");
        r = NEW_LINKEDLIST.matcher(r).replaceAll("[]");
        r = ARRAYS_ASLIST .matcher(r).replaceAll("[$1]");
        r = LIST_OF       .matcher(r).replaceAll("[$1]");
        // quoteReplacement keeps any $ or backslash in the built text from being read as a group
        // reference.
        r = MAP_OF        .matcher(r).replaceAll(m -> Matcher.quoteReplacement(mapOfToJs(m.group(1))));
        r = SET_OF        .matcher(r).replaceAll("new Set([$1])");

        // Streams
        r = STREAM_FILTER .matcher(r).replaceAll("$1.filter($2)");
        r = STREAM_MAP    .matcher(r).replaceAll("$1.map($2)");

        // List (not a Map or a Set)
        r = except(mapsAndSets, LIST_ADD, r, "$1.push($2)");
        r = except(mapsAndSets, LIST_GET, r, "$1[$2]");
        // Must precede MAP_PUT, whose output m.set(k, v) would otherwise be caught here and turned
        // into m[k] = v.
        r = LIST_SET     .matcher(r).replaceAll("$1[$2] = $3");
        r = except(mapsAndSets, LIST_REMOVE, r, "$1.splice($2, 1)");
        r = except(mapsAndSets, LIST_SIZE, r, "$1.length");
        // A Map or Set keeps clear(), which JS Map and Set also have.
        r = except(mapsAndSets, LIST_CLEAR, r, "$1.length = 0");
        r = except(mapsAndSets, LIST_CONTAINS, r, "$1.includes($2)");
        r = except(mapsAndSets, LIST_IS_EMPTY, r, "$1.length === 0");

        // Map
        r = MAP_PUT     .matcher(r).replaceAll("$1.set($2, $3)");
        r = MAP_GET     .matcher(r).replaceAll("$1.get($2)");
        // List removes are already splice calls, so this only reaches Map and Set receivers:
        // seen.remove(x) becomes seen.delete(x).
        r = MAP_REMOVE  .matcher(r).replaceAll("$1.delete($2)");
        r = MAP_CONTAINS.matcher(r).replaceAll("$1.has($2)");
        r = MAP_KEYSET  .matcher(r).replaceAll("Array.from($1.keys())");
        r = MAP_VALUES  .matcher(r).replaceAll("Array.from($1.values())");
        r = MAP_ENTRYSET.matcher(r).replaceAll("Array.from($1.entries())");

        // Set, and a Map's or a Set's size
        r = SET_CONTAINS.matcher(r).replaceAll("$1.has($2)");
        // Lists already became .length above, so only Map and Set receivers still end in .size()
        // here.
        r = LIST_SIZE   .matcher(r).replaceAll("$1.size");
        // The parentheses keep a negation whole: !s.isEmpty() becomes !(s.size === 0).
        r = LIST_IS_EMPTY.matcher(r).replaceAll("($1.size === 0)");

        return r;
    }

    /**
     * Only Set names are exempt from the add and remove rules, because a Python set keeps add and
     * remove as they are; a Map's remove(k) goes through the List rule and becomes pop(k), which a
     * dict also has.
     */
    public static String toPy(String expr) {
        String r = expr;

        // Constructors
        r = NEW_ARRAYLIST .matcher(r).replaceAll("[]");
        r = NEW_HASHMAP   .matcher(r).replaceAll("{}");
        r = NEW_HASHSET   .matcher(r).replaceAll("set()");
        r = NEW_LINKEDLIST.matcher(r).replaceAll("[]");
        r = ARRAYS_ASLIST .matcher(r).replaceAll("[$1]");
        r = LIST_OF       .matcher(r).replaceAll("[$1]");
        r = MAP_OF        .matcher(r).replaceAll(m -> Matcher.quoteReplacement(mapOfToPy(m.group(1))));
        r = SET_OF        .matcher(r).replaceAll("{$1}");

        // Streams
        r = STREAM_FILTER.matcher(r).replaceAll("list(filter($2, $1))");
        // Python's filter and map take the function first and return iterators, hence the swapped
        // order and the list() wrapper: list(map(f, xs)).
        r = STREAM_MAP   .matcher(r).replaceAll("list(map($2, $1))");

        // List (a Set keeps its add and remove)
        r = except(sets, LIST_ADD, r, "$1.append($2)");
        r = LIST_GET      .matcher(r).replaceAll("$1[$2]");
        r = LIST_SET      .matcher(r).replaceAll("$1[$2] = $3");
        r = except(sets, LIST_REMOVE, r, "$1.pop($2)");
        r = LIST_SIZE     .matcher(r).replaceAll("len($1)");
        r = LIST_CLEAR    .matcher(r).replaceAll("$1.clear()");
        // The operands swap: names.contains(x) becomes x in names, and Set receivers follow the
        // same rule.
        r = LIST_CONTAINS .matcher(r).replaceAll("$2 in $1");
        r = LIST_IS_EMPTY .matcher(r).replaceAll("len($1) == 0");

        // Map
        r = MAP_PUT     .matcher(r).replaceAll("$1[$2] = $3");
        r = MAP_GET     .matcher(r).replaceAll("$1[$2]");
        r = except(sets, MAP_REMOVE, r, "del $1[$2]");
        r = MAP_CONTAINS.matcher(r).replaceAll("$2 in $1");
        r = MAP_KEYSET  .matcher(r).replaceAll("$1.keys()");
        r = MAP_VALUES  .matcher(r).replaceAll("$1.values()");
        r = MAP_ENTRYSET.matcher(r).replaceAll("$1.items()");

        return r;
    }

    // a rule for every receiver but the names given
    private static String except(Set<String> names, Pattern rule, String r, String replacement) {
        // An exempt receiver gets its matched text back, quoted so any $ or backslash stays
        // literal; other receivers get the replacement with its $1 and $2 group references
        // expanded.
        return rule.matcher(r).replaceAll(m -> names.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : replacement);
    }

    // Map.of("a", 1, "b", 2) → JS: new Map([["a", 1], ["b", 2]])
    private static String mapOfToJs(String args) {
        // Splits on every comma and pairs the parts in order; a last unpaired part is dropped,
        // since the loop needs i + 1.
        String[] parts = args.split(",");
        StringBuilder sb = new StringBuilder("new Map([");
        for (int i = 0; i + 1 < parts.length; i += 2) {
            if (i > 0) sb.append(", ");
            sb.append("[").append(parts[i].strip()).append(", ").append(parts[i+1].strip()).append("]");
        }
        sb.append("])");
        return sb.toString();
    }

    // Map.of("a", 1, "b", 2) → Python: {"a": 1, "b": 2}
    private static String mapOfToPy(String args) {
        String[] parts = args.split(",");
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < parts.length; i += 2) {
            if (i > 0) sb.append(", ");
            sb.append(parts[i].strip()).append(": ").append(parts[i+1].strip());
        }
        sb.append("}");
        return sb.toString();
    }
}
