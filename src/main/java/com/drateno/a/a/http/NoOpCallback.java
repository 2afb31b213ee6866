/*
 * Implements both a Handler callback and a request executor with empty bodies. Messages are left
 * unhandled by returning false, and any listener or request passed in is ignored.
 */
package com.drateno.a.a.http;

import android.os.Handler;
import android.os.Message;

class NoOpCallback
implements Handler.Callback,
RequestExecutor {
    NoOpCallback() {
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void setListener(RequestListener requestListener) {
    }

    @Override
    public void startRequest(HttpRequest httpRequest) {
    }
}
