/*
 * HttpRequest that also carries a status, a RequestTag handler and a byte array; configure sets
 * status, handler and response callback together, while data is set on its own.
 */
package com.drateno.a.a.http;

/**
 * getStatus() returns the status stored by configure, or 0 before configure is called.
 */
public class ResourceRequest extends HttpRequest {

    private int status;
    private byte[] data;

    public ResourceRequest(String urlStr) {
        super(urlStr);

    }

    public int getStatus() {
        return status;
    }


    public void configure(int status, RequestTag handler, ResponseCallback listener) {
        this.status = status;
        this.handler = handler;
        setListener(listener);

    }

    /**
     * Null until configure is called.
     */
    private RequestTag handler;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    public RequestTag getHandler() {
        return handler;
    }


}
