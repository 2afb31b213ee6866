/*
 * Supplies a part's length, optional file name and content stream to FilePart.
 */
package com.drateno.a.a.multipart;

import java.io.InputStream;

public interface PartSource {
    long getContentLength();

    String getFileName();

    InputStream getInputStream();
}
