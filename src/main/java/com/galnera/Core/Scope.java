package com.galnera.Core;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stack of frames mapping variable names to Java types, with the innermost frame on top.
 */
public class Scope {

    /**
     * push adds at the head and iteration starts at the head, so lookups see inner declarations
     * before outer ones.
     */
    private final Deque<Map<String, String>> stack = new ArrayDeque<>();

    public Scope() {
        push(); // global scope
    }

    /** Enter a new scope */
    public void push() {
        stack.push(new LinkedHashMap<>());
    }

    /** Exit current scope; the global scope is never removed */
    public void pop() {
        if (stack.size() > 1) stack.pop();
    }

    /** Declare a variable in the current scope */
    public void declare(String name, String javaType) {
        if (!stack.isEmpty()) {
            stack.peek().put(name, javaType);
        }
    }

    /** Resolve a variable type from innermost to outermost scope */
    public String typeOf(String name) {
        for (Map<String, String> frame : stack) {
            // containsKey means a name declared with a null type stops the search and yields null,
            // which knows() reports as unknown.
            if (frame.containsKey(name)) return frame.get(name);
        }
        return null;
    }

    /** True if the variable exists in any scope */
    public boolean knows(String name) {
        return typeOf(name) != null;
    }

    /** Current depth */
    public int depth() { return stack.size(); }

    /** Reset to a single, empty global scope */
    public void clear() {
        stack.clear();
        push();
    }
}
