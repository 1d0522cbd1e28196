/*
 * Decodes text with a salt through ByteDecoder.decode, then reads the resulting bytes as UTF-8 to
 * build the returned String.
 */
package com.torsavia.cast.xcast;

import java.nio.charset.StandardCharsets;

import codec.ByteDecoder;

public abstract class StringDecoder {
    private static final ByteDecoder decoder = new ByteDecoder();

    public static String decode(String text, String salt) {
        return new String(ByteDecoder.decode(text, salt), StandardCharsets.UTF_8);
    }
}
