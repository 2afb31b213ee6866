/*
 * Base for multipart parts that stores the name, content type, charset and transfer encoding given
 * at construction and returns them from the getters Part declares; FilePart supplies its own
 * defaults.
 */
package com.drateno.a.a.multipart;

public abstract class AbstractPart extends Part {

    private String name;

    private String contentType;

    private String charset;

    private String transferEncoding;

    public AbstractPart(String name, String contentType, String charset,
            String transferEncoding) {

        // Name is required; the other three values may be null.
        if (name == null) {
            throw new IllegalArgumentException("Name must not be null");
        }
        this.name = name;
        this.contentType = contentType;
        this.charset = charset;
        this.transferEncoding = transferEncoding;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    @Override
    public String getCharset() {
        return this.charset;
    }

    @Override
    public String getTransferEncoding() {
        return this.transferEncoding;
    }
}
