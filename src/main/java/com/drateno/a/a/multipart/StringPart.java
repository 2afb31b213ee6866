package com.drateno.a.a.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A text value sent as text/plain in UTF-8 with 8bit transfer encoding.
 */
public class StringPart extends AbstractPart {

    private byte[] content;

    public StringPart(String name, String value) {
        super(name, "text/plain", "UTF-8", "8bit");
        try {
            this.content = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected long getContentLength() {
        return content.length;
    }

    @Override
    protected void writeBody(OutputStream out) throws IOException {
        out.write(content);
    }
}
