/*
 * Round-trips a multipart body: MultipartEntity writes a text part holding non-ASCII characters
 * and a 5000-byte file part, and Commons FileUpload parses the bytes back using the entity's own
 * content type. The parts must come back in order, with the same field names, file name and
 * identical bytes, and the declared content length must equal the number of bytes actually
 * written.
 */
package com.drateno.a.a.multipart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MultipartEntityTest {

    @Test
    public void aParserReadsTheBodyBack() throws Exception {
        byte[] file = new byte[5000];
        for (int i = 0; i < file.length; i++) {
            // The cast wraps every 256 values, so the file cycles through every byte value (i =
            // 200 gives -56), which exposes any byte a text encoding would change.
            file[i] = (byte) i;
        }
        MultipartEntity entity = new MultipartEntity(new Part[]{
                new StringPart("text", "h\u00e9llo \u4e16\u754c"),
                new FilePart("upload", new ByteArrayPartSource("f", file))});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        final byte[] body = out.toByteArray();
        final String contentType = entity.getContentType().getValue();
        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        // The length is computed before writing, so it must match the bytes writeTo produced.
        assertEquals(body.length, entity.getContentLength());

        // The parser gets the written bytes together with the content type, which carries the
        // boundary it splits on.
        FileItemIterator items = new FileUpload().getItemIterator(new UploadContext() {
            public long contentLength() {
                return body.length;
            }

            public String getCharacterEncoding() {
                return "UTF-8";
            }

            public String getContentType() {
                return contentType;
            }

            public int getContentLength() {
                return body.length;
            }

            public InputStream getInputStream() {
                return new ByteArrayInputStream(body);
            }
        });
        FileItemStream text = items.next();
        assertEquals("text", text.getFieldName());
        // The é and the two CJK characters must survive as UTF-8.
        assertEquals("h\u00e9llo \u4e16\u754c", new String(text.openStream().readAllBytes(), "UTF-8"));
        FileItemStream upload = items.next();
        assertEquals("upload", upload.getFieldName());
        assertEquals("f", upload.getName());
        assertArrayEquals(file, upload.openStream().readAllBytes());
        // No third item means nothing extra follows the two parts.
        assertFalse(items.hasNext());
    }
}
