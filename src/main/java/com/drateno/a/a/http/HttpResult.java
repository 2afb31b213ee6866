/*
 * Holds an outcome type, an HTTP status code and response bytes; HttpRequestTask builds one with
 * STATUS_SUCCESS or STATUS_FAILURE and fills code and body only on success.
 */
package com.drateno.a.a.http;

/**
 * A container wrapper for the result of the data downloading.
 */
public class HttpResult {
    public static int STATUS_SUCCESS = 1;
    public static int STATUS_PENDING = 2;
    public static int STATUS_FAILURE = 3;

    /**
     * Stays 0 on a failure result, and body stays null.
     */
    private int statusCode;
    private byte[] body;
    private int resultType;

    

    public HttpResult(int resultType) {
        this.resultType = resultType;
    }

    public int getStatusCode(){
        return statusCode;
    }
    public void setStatusCode(int statusCode){
        this.statusCode=statusCode;
    }
    
    public void setBody(byte[] body){
        this.body=body;
    }
    public byte[] getBody() {
        return this.body;
    }

    public int getResultType(){
        return this.resultType;
    }
}
