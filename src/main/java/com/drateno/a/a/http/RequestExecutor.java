/*
 * Starts an HttpRequest; AbstractRequestSender sets the listener before calling startRequest.
 */
package com.drateno.a.a.http;

interface RequestExecutor {

    void setListener(RequestListener listener);

    void startRequest(HttpRequest request);

}
