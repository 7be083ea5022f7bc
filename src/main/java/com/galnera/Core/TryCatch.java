/*
 * Rewrites one line of Java exception syntax (try, catch, finally, throw) into JavaScript or
 * Python. The is* predicates let a caller test a line first. toJs and toPy check the patterns in a
 * fixed order and return the line unchanged when none matches. Exception class names are
 * translated through ExceptionMap.
 */
package com.galnera.Core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TryCatch {

    private static final Pattern TRY        = Pattern.compile("^(\\s*)try\\s*\\{?");
    /**
     * The type is a single word, so a multi-catch or a qualified type name does not match. The
     * leading "}" is optional, so both "} catch (E e) {" and a bare catch line match.
     */
    private static final Pattern CATCH      = Pattern.compile("^(\\s*)\\}?\\s*catch\\s*\\(\\s*([\\w]+)\\s+(\\w+)\\s*\\)\\s*\\{?");
    private static final Pattern FINALLY    = Pattern.compile("^(\\s*)\\}?\\s*finally\\s*\\{?");
    /**
     * The argument group stops at the first ")"; "throw new X(f(y));" fails the trailing ");"
     * check and is returned unchanged.
     */
    private static final Pattern THROW      = Pattern.compile("^(\\s*)throw\\s+new\\s+(\\w+)\\s*\\(([^)]*)\\)\\s*;");
    private static final Pattern THROW_VAR  = Pattern.compile("^(\\s*)throw\\s+(\\w+)\\s*;");

    public static boolean isTry(String line)     { return TRY.matcher(line).find(); }
    public static boolean isCatch(String line)   { return CATCH.matcher(line).find(); }
    public static boolean isFinally(String line) { return FINALLY.matcher(line).find(); }
    public static boolean isThrow(String line)   { return THROW.matcher(line).find() || THROW_VAR.matcher(line).find(); }

    public static String toJs(String line) {
        // try
        if (TRY.matcher(line).matches()) {
            // The output is rebuilt from the captured indentation and always ends in " {", even
            // when the source line had no brace.
            return TRY.matcher(line).replaceAll("$1try {");
        }

        // catch (ExType varName)
        Matcher cm = CATCH.matcher(line);
        if (cm.find()) {
            String pad     = cm.group(1);
            String exVar   = cm.group(3);
            // JavaScript catch clauses take no type, so group 2 is dropped. Example: "    } catch
            // (IOException e) {" becomes "    } catch (e) {".
            return pad + "} catch (" + exVar + ") {";
        }

        // finally
        if (FINALLY.matcher(line).find()) {
            return FINALLY.matcher(line).replaceAll("$1} finally {");
        }

        // throw new ExType("msg")
        Matcher tm = THROW.matcher(line);
        if (tm.find()) {
            String pad    = tm.group(1);
            String exType = ExceptionMap.toJs(tm.group(2));
            String msg    = tm.group(3);
            return pad + "throw new " + exType + "(" + msg + ");";
        }

        // throw varName;
        Matcher tv = THROW_VAR.matcher(line);
        if (tv.find()) {
            return tv.group(1) + "throw " + tv.group(2) + ";";
        }

        return line;
    }

    public static String toPy(String line) {
        // try
        if (TRY.matcher(line).matches()) {
            return TRY.matcher(line).replaceAll("$1try:");
        }

        // catch (ExType varName)
        Matcher cm = CATCH.matcher(line);
        if (cm.find()) {
            String pad     = cm.group(1);
            String exType  = ExceptionMap.toPy(cm.group(2));
            String exVar   = cm.group(3);
            // Python uses indentation, so the closing brace is dropped. Example: "} catch (E e) {"
            // becomes "except " plus the mapped name of E, then " as e:".
            return pad + "except " + exType + " as " + exVar + ":";
        }

        // finally
        if (FINALLY.matcher(line).find()) {
            return FINALLY.matcher(line).replaceAll("$1finally:");
        }

        // throw new ExType("msg")
        Matcher tm = THROW.matcher(line);
        if (tm.find()) {
            String pad    = tm.group(1);
            String exType = ExceptionMap.toPy(tm.group(2));
            String msg    = tm.group(3);
            // The Java semicolon is dropped and throw becomes raise, keeping the captured
            // indentation and arguments.
            return pad + "raise " + exType + "(" + msg + ")";
        }

        // throw varName;
        Matcher tv = THROW_VAR.matcher(line);
        if (tv.find()) {
            return tv.group(1) + "raise " + tv.group(2);
        }

        return line;
    }
}
