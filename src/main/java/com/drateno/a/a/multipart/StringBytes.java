package com.drateno.a.a.multipart;

import java.io.UnsupportedEncodingException;

/**
 * Turns header text into bytes. US-ASCII is used, so a character outside it becomes '?'.
 */
public class StringBytes {

    public static byte[] toBytes(String text) {
        try {
            return text.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports US-ASCII.
            throw new IllegalStateException(e);
        }
    }
}
