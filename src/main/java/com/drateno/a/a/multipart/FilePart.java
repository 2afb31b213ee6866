/*
 * Multipart part whose content comes from a PartSource. It defaults to octet-stream, ISO-8859-1
 * and binary encoding, adds a quoted file name to the header the parent writes, and copies the
 * source stream as the body.
 */
package com.drateno.a.a.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePart extends AbstractPart {
    private static final byte[] filenameHeader = StringBytes.toBytes("; filename=");

    private PartSource source;

    public FilePart(String name, PartSource source) {
        this(name, source, null, null);
    }

    public FilePart(String name, PartSource source, String contentType, String charset) {
        super(
                name,
                contentType == null ? "application/octet-stream" : contentType,
                charset == null ? "ISO-8859-1" : charset,
                "binary");

        if (source == null) {
            throw new IllegalArgumentException("Source may not be null");
        }
        this.source = source;
    }

    @Override
    protected long getContentLength() {
        return source.getContentLength();
    }

    @Override
    protected void writeHeader(OutputStream out) throws IOException {
        super.writeHeader(out);

        String fileName = source.getFileName();
        // Without a file name only the parent's header is written; a name of "f" adds the filename
        // header followed by f between quoteBytes.
        if (fileName != null) {
            out.write(filenameHeader);
            out.write(quoteBytes);
            out.write(StringBytes.toBytes(fileName));
            out.write(quoteBytes);
        }
    }

    @Override
    protected void writeBody(OutputStream out) throws IOException {
        // A zero-length source writes no body and never opens its stream.
        if (getContentLength() == 0) {
            return;
        }
        byte[] buffer = new byte[4096];

        InputStream instream = source.getInputStream();
        try {
            int len;
            // Copies in 4096-byte chunks until read returns -1; the stream is closed even if a
            // write fails.
            while ((len = instream.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            instream.close();
        }
    }
}
