package com.drateno.util.logger;

import android.util.Base64;

/**
 * Decodes Base64 text, such as a DER certificate, into its bytes.
 */
public class StringDecoder {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
