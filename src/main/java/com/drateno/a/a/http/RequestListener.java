/*
 * Callbacks HttpRequestTask invokes on the UI thread around one request.
 */
package com.drateno.a.a.http;

public interface RequestListener {

    void onStart();

    void onSuccess(int statusCode, byte[] content);

    void onProgress(ProgressInfo info);

    void onCancel();

    void onFailure();

}
