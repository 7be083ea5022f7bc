/*
 * Tests runtime lookup and the version check. Finder.resolve should answer from Cache first, and
 * store in it what it finds. Validator is fed small shell scripts that print to stderr and exit
 * with chosen codes.
 */
package com.galnera.Runtime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import static org.junit.jupiter.api.Assertions.*;

class FinderTest {

    @TempDir Path dir;

    private String script(String name, String body) throws Exception {
        Path p = Files.writeString(dir.resolve(name), "#!/bin/sh\n" + body + "\n");
        // Gives the owner the right to run the script, which needs a POSIX file system; the script
        // runs under /bin/sh.
        Files.setPosixFilePermissions(p, PosixFilePermissions.fromString("rwx------"));
        return p.toString();
    }

    @Test
    void resolveAnswersFromCacheThenCachesWhatItFinds() {
        try {
            // The cached path does not exist, so getting it back shows resolve returns a cached
            // answer without checking it.
            Cache.put("python", "/cached/python3");
            assertEquals("/cached/python3", new Finder().resolve("python"));
            String node = new Finder().resolve("javascript");
            assertNotNull(node);
            assertEquals(node, Cache.get("javascript"));
        } finally {
            // Cache is static state, so clearing it in finally keeps entries out of other tests.
            Cache.clear();
        }
    }

    @Test
    void validatorRefusesAProgramThatFailsAndReadsTheFirstVersionLine() throws Exception {
        // Exit code 1 makes the run count as failed, even though it printed text.
        assertFalse(Validator.check(script("shim", "echo 'shim: no version set' >&2; exit 1")));
        // The first line is blank and everything goes to stderr. version still returns "Python
        // 2.7.18" because the streams are merged and blank lines are skipped after stripping.
        String old = script("python", "echo >&2; echo 'Python 2.7.18' >&2");
        assertTrue(Validator.check(old));
        assertEquals("Python 2.7.18", Validator.version(old));
    }
}
