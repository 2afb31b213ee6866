/*
 * Holds the outcome of one request: HTTP status, success flag, error code and message, raw body
 * bytes, parsed JSON and the caller's RequestTag. The sender fills it through the setters after
 * calling one of the two constructors, and readers get the body as bytes or as UTF-8 text.
 */
package com.drateno.a.a.http;

import org.json.JSONObject;

public class HttpResponse2 {
    private byte[] body;
    private RequestTag handler;
    private String errorMessage;
    private int errorCode;
    private JSONObject json;
    private boolean success;
    private int statusCode;

    /**
     * Starts with errorCode 0; a caller can replace it later with setErrorCode.
     */
    public HttpResponse2(int statusCode, boolean success) {
        this.statusCode = statusCode;
        this.success = success;
        this.errorCode = 0;
    }

    public HttpResponse2(int statusCode, boolean success, int errorCode) {
        this.statusCode = statusCode;
        this.success = success;
        this.errorCode = errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHandler(RequestTag handler) {
        this.handler = handler;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return this.body;
    }

    /**
     * Returns null for a null or empty body, and also returns null when decoding throws.
     */
    public String getBodyText() {
        if (this.body == null || this.body.length == 0) {
            return null;
        }
        String text = null;
        try {
            text = new String(this.body, "utf-8");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return text;
    }

    /**
     * A null body reaches the String constructor, whose exception is caught so that null is
     * returned. An empty body gives an empty string, where getBodyText gives null.
     */
    @Override
    public String toString() {
        byte[] bytes = this.getBody();
        try {
            return new String(bytes, "utf-8");
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
