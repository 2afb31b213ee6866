package com.drateno.a.a.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One part of a multipart/form-data body. A part is written as
 * <pre>
 * --boundary CRLF
 * Content-Disposition: form-data; name="name" CRLF
 * Content-Type: type; charset=charset CRLF          (when a content type is set)
 * Content-Transfer-Encoding: encoding CRLF          (when an encoding is set)
 * CRLF
 * body CRLF
 * </pre>
 * and the closing line --boundary-- CRLF follows the last part.
 */
public abstract class Part {

    protected static final byte[] CRLF = StringBytes.toBytes("\r\n");

    protected static final byte[] quoteBytes = StringBytes.toBytes("\"");

    protected static final byte[] dashesBytes = StringBytes.toBytes("--");

    protected static final byte[] dispositionBytes = StringBytes
            .toBytes("Content-Disposition: form-data; name=");

    protected static final byte[] contentTypeBytes = StringBytes.toBytes("Content-Type: ");

    protected static final byte[] charsetBytes = StringBytes.toBytes("; charset=");

    protected static final byte[] transferEncodingBytes = StringBytes
            .toBytes("Content-Transfer-Encoding: ");

    public abstract String getName();

    public abstract String getContentType();

    public abstract String getCharset();

    public abstract String getTransferEncoding();

    /**
     * Length of the body in bytes, or a negative value when it is not known.
     */
    protected abstract long getContentLength() throws IOException;

    protected abstract void writeBody(OutputStream out) throws IOException;

    /**
     * Writes the Content-Disposition header without its line end, so subclasses can append
     * attributes such as the file name.
     */
    protected void writeHeader(OutputStream out) throws IOException {
        out.write(dispositionBytes);
        out.write(quoteBytes);
        out.write(StringBytes.toBytes(getName()));
        out.write(quoteBytes);
    }

    private void writeStart(OutputStream out, byte[] boundary) throws IOException {
        out.write(dashesBytes);
        out.write(boundary);
        out.write(CRLF);
    }

    private void writeContentTypeHeader(OutputStream out) throws IOException {
        String contentType = getContentType();
        if (contentType != null) {
            out.write(CRLF);
            out.write(contentTypeBytes);
            out.write(StringBytes.toBytes(contentType));
            String charset = getCharset();
            if (charset != null) {
                out.write(charsetBytes);
                out.write(StringBytes.toBytes(charset));
            }
        }
    }

    private void writeTransferEncodingHeader(OutputStream out) throws IOException {
        String transferEncoding = getTransferEncoding();
        if (transferEncoding != null) {
            out.write(CRLF);
            out.write(transferEncodingBytes);
            out.write(StringBytes.toBytes(transferEncoding));
        }
    }

    /**
     * Everything before the body: boundary line, headers and the blank line.
     */
    private void writeHead(OutputStream out, byte[] boundary) throws IOException {
        writeStart(out, boundary);
        writeHeader(out);
        writeContentTypeHeader(out);
        writeTransferEncodingHeader(out);
        out.write(CRLF);
        out.write(CRLF);
    }

    public void write(OutputStream out, byte[] boundary) throws IOException {
        writeHead(out, boundary);
        writeBody(out);
        out.write(CRLF);
    }

    /**
     * Bytes written by write(out, boundary), or -1 when the body length is not known.
     */
    public long length(byte[] boundary) throws IOException {
        long bodyLength = getContentLength();
        if (bodyLength < 0) {
            return -1;
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        writeHead(head, boundary);
        return head.size() + bodyLength + CRLF.length;
    }

    /**
     * Writes every part in order, then the closing boundary line.
     */
    public static void writeParts(OutputStream out, Part[] parts, byte[] boundary)
            throws IOException {
        for (int i = 0; i < parts.length; i++) {
            parts[i].write(out, boundary);
        }
        out.write(dashesBytes);
        out.write(boundary);
        out.write(dashesBytes);
        out.write(CRLF);
    }

    /**
     * Total bytes writeParts writes, or -1 when any part's length is not known.
     */
    public static long getLengthOfParts(Part[] parts, byte[] boundary) throws IOException {
        long total = 0;
        for (int i = 0; i < parts.length; i++) {
            long length = parts[i].length(boundary);
            if (length < 0) {
                return -1;
            }
            total += length;
        }
        total += dashesBytes.length + boundary.length + dashesBytes.length + CRLF.length;
        return total;
    }
}
