/*
 * Decodes bytes as UTF-8; malformed sequences become replacement characters, not exceptions.
 */
package com.alibaba.cloudgame.plugin.scene.utils;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    public static String newStringFromBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
