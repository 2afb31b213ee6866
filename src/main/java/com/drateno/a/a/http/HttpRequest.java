/*
 * Mutable description of one HTTP call that HttpRequestTask reads: URL, method, headers, query
 * parameters, body and body-format flags. A new request defaults to GET, enabled, and a timeout of
 * 15 * 1000 = 15000 ms. The headers map is created on the first addHeader call.
 */
package com.drateno.a.a.http;

import java.net.URL;
import java.util.HashMap;

public class HttpRequest {

    private HashMap<String, Object> params;
    private HashMap<String, String> headers;
    private HashMap<String, String> queryParams;
    private ResponseCallback listener;
    private boolean enabled;
    private String body;
    private boolean rawBody;
    private boolean multipart;
    private boolean gzip;
    private boolean noContentType;
    private String charset = "utf-8";
    private String method = "GET";
    private int timeout;
    private URL url;

    /**
     * If urlStr cannot be parsed, url stays null and the request later ends as a STATUS_FAILURE
     * result in HttpRequestTask.
     */
    public HttpRequest(String urlStr) {
        init();
        try {
            url = new URL(urlStr);
        } catch (Exception e) {

        }
    }

    private void init() {
        enabled = true;
        timeout = 15 * 1000;
    }

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * A later call with the same key replaces the earlier value.
     */
    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    public void setRawBody(boolean rawBody) {
        this.rawBody = rawBody;
    }
    public void setMethod(String method){
        this.method=method;
    }

    public boolean isGzip(){
        return this.gzip;
    }
    public boolean isNoContentType(){
        return noContentType;
    }
    public String getBody() {
        return body;
    }

    public boolean isRawBody() {
        return rawBody;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * POST is reported either for a method of "POST" in any case or for a non-empty params map, so
     * method "GET" with one param still returns true.
     */
    public boolean isPost() {
        return (params != null && params.size() > 0) || this.method.equalsIgnoreCase("POST");
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public ResponseCallback getListener() {
        return listener;
    }

    public HashMap<String, String> getQueryParams() {
        return queryParams;
    }


}
