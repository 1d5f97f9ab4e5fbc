/*
 * Checks that Console.printlnString writes its text and a line separator to System.out and returns
 * 0.
 */
package com.pelrilia.antchain.myjava.runtime;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class ConsoleTest {
    @Test
    public void printlnStringPrintsToSystemOut() throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The stream is UTF-8 with autoflush, so the bytes of é reach the buffer before they are
        // decoded.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            assertEquals(0, Console.printlnString("héllo"));
        } finally {
            // The real System.out is restored even if the call fails.
            System.setOut(saved);
        }
        assertEquals("héllo" + System.lineSeparator(), new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }
}
