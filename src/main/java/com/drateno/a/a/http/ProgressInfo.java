/*
 * Mutable progress snapshot that HttpRequestTask reuses and republishes during one request.
 */
package com.drateno.a.a.http;

public class ProgressInfo {
    public int state;
    public int contentLength;
    public int available;
    public int downloaded;
}
