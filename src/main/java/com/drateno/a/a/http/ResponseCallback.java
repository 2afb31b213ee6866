/*
 * Single-method callback that receives the finished HttpResponse2 for a request.
 */
package com.drateno.a.a.http;

public interface ResponseCallback {
    public void onResponse(HttpResponse2 response);
}
