/*
 * Base for classes that send an HttpRequest: sendRequest builds an HttpRequestTask, attaches the
 * given listener and starts it, so all listener callbacks come from that task.
 */
package com.drateno.a.a.http;

public abstract class AbstractRequestSender {

    protected static boolean asyncEnabled = false;

    public AbstractRequestSender() {
        init();
    }

    private final RequestExecutor createSender(boolean useAsyncTask) {
        return useAsyncTask ? new HttpRequestTask(this) : new NoOpCallback();
    }

    private void init() {
    }


    protected void sendRequest(HttpRequest request, RequestListener listener) {
        RequestExecutor sender = createSender(true);
        sender.setListener(listener);
        sender.startRequest(request);
    }
}
