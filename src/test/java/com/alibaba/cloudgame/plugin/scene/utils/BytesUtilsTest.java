/*
 * Checks BytesUtils.getByteIndexOf on the UTF-8 bytes of short strings. It returns the first index
 * at or after start where the whole pattern fits before end. It returns -1 when there is no such
 * match, and also for null or empty input.
 */
package com.alibaba.cloudgame.plugin.scene.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class BytesUtilsTest {

    /**
     * Null strings are passed on as null arrays rather than encoded.
     */
    private static int indexOf(String src, String dest, int start, int end) {
        return BytesUtils.getByteIndexOf(src == null ? null : src.getBytes(StandardCharsets.UTF_8),
                dest == null ? null : dest.getBytes(StandardCharsets.UTF_8), start, end);
    }

    @Test
    public void findsFirstWholeMatchInsideTheRange() {
        assertEquals(2, indexOf("abcdcd", "cd", 0, 6));
        assertEquals(4, indexOf("abcdcd", "cd", 3, 6));
        // An end past the source length still finds the match at 2.
        assertEquals(2, indexOf("abcd", "cd", 1, 99));
        assertEquals(0, indexOf("cd", "cd", 0, 2));
    }

    @Test
    public void matchCrossingTheEndOrPartialMatchIsNotFound() {
        // The match at 2 would end at 4, past end 3, so it is not found.
        assertEquals(-1, indexOf("abcdcd", "cd", 0, 3));
        assertEquals(-1, indexOf("abcabd", "abc", 1, 6));
        assertEquals(-1, indexOf("ccd", "cde", 0, 3));
    }

    @Test
    public void nullOrEmptyInputGivesMinusOne() {
        assertEquals(-1, indexOf(null, "a", 0, 1));
        assertEquals(-1, indexOf("a", null, 0, 1));
        assertEquals(-1, indexOf("", "a", 0, 1));
        assertEquals(-1, indexOf("a", "", 0, 1));
    }
}
