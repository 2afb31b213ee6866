package com.drateno.a.a.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body made of the given parts, separated by a random boundary that is
 * chosen once per entity. The content type carries the boundary, so it must be sent with the
 * body.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    protected Part[] parts;

    private byte[] boundary;

    public MultipartEntity(Part[] parts) {
        this.parts = parts;
        this.boundary = generateBoundary();
        setContentType("multipart/form-data; boundary=" + new String(boundary));
    }

    /**
     * 30 to 40 characters from letters, digits, '-' and '_'; none of them needs quoting in the
     * header.
     */
    private static byte[] generateBoundary() {
        Random rand = new Random();
        char[] chars = new char[rand.nextInt(11) + 30];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)];
        }
        return StringBytes.toBytes(new String(chars));
    }

    /**
     * The parts' sources give a fresh stream on every read, so the body can be written again.
     */
    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        try {
            return Part.getLengthOfParts(parts, boundary);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Builds the whole body in memory and returns a stream over it.
     */
    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Part.writeParts(out, parts, boundary);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        Part.writeParts(out, parts, boundary);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
