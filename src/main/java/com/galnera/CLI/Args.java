/*
 * Parses the raw argument array: element 0 is the command, --key value pairs set from and to
 * (lowercased) or go into flags, and the first bare token becomes file while later bare tokens are
 * dropped.
 */
package com.galnera.CLI;

import java.util.HashMap;
import java.util.Map;

public class Args {
    public String command;
    public String file;
    public String from;
    public String to;
    public Map<String, String> flags = new HashMap<>();

    public static Args parse(String[] raw) {
        Args result = new Args();
        if (raw.length == 0) return result;
        result.command = raw[0];
        int i = 1;
        while (i < raw.length) {
            String token = raw[i];
            if (token.startsWith("--")) {
                String key = token.substring(2);
                // A key takes the next token only when one exists and does not start with --, so
                // --dry --to PY stores dry=true, then to=py.
                if (i + 1 < raw.length && !raw[i + 1].startsWith("--")) {
                    String val = raw[i + 1];
                    switch (key) {
                        case "from" -> result.from = val.toLowerCase();
                        case "to"   -> result.to   = val.toLowerCase();
                        default     -> result.flags.put(key, val);
                    }
                    i += 2;
                } else {
                    result.flags.put(key, "true");
                    i++;
                }
            } else {
                if (result.file == null) result.file = token;
                i++;
            }
        }
        return result;
    }
}
