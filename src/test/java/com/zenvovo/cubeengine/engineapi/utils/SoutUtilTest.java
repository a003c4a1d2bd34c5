/*
 * Captures standard output during SoutUtil.info and checks that the line opens with the ANSI green
 * code and ends its text with the reset code.
 */
package com.zenvovo.cubeengine.engineapi.utils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

public class SoutUtilTest {

    @Test
    public void infoLineIsGreen() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            SoutUtil.info("hello");
        } finally {
            // Restoring in finally keeps later output on the real console even if info throws.
            System.setOut(out);
        }
        String line = bytes.toString();
        assertTrue(line, line.startsWith((char) 27 + "[0;32m"));
        assertTrue(line, line.contains(" [INF] ==> hello" + (char) 27 + "[0m"));
    }
}
