/*
 * Serves an in-memory byte array as a PartSource: length is the array length, and each
 * getInputStream call returns a new stream from the start.
 */
package com.drateno.a.a.multipart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayPartSource implements PartSource {

    private byte[] data;
    private String fileName;

    public ByteArrayPartSource(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }

    @Override
    public long getContentLength() {
        return data.length;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }
}
