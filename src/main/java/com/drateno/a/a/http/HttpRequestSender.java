/*
 * Sends resource requests through a singleton that sets the content headers, hands each request to
 * the main thread and turns transport callbacks into HttpResponse2 objects for the request's
 * listener. send adds headers according to isGzip, then posts dispatch to the main looper.
 * dispatch calls the inherited sendRequest with a ResponseHandler bound to that same request.
 * ResponseHandler stores received bytes on the request and parses them as JSON, while cancellation
 * and failure produce unsuccessful responses with the fixed codes 10103 and 10104. Each response
 * carries the request's status and handler, and nothing is reported when the request has no
 * listener.
 */
package com.drateno.a.a.http;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.drateno.logger.Logger;
import com.drateno.util.logger.StringDecoder;

public class HttpRequestSender
extends AbstractRequestSender {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static HttpRequestSender instance;
    private static byte[] certificate = StringDecoder.decode("MIIEnjCCA4agAwIBAgIDAVYcMA0GCSqGSIb3DQEBBQUAMEAxCzAJBgNVBAYTAlVTMRcwFQYDVQQKEw5HZW9UcnVzdCwgSW5jLjEYMBYGA1UEAxMPR2VvVHJ1c3QgU1NMIENBMB4XDTEyMDQwODIwNTYxM1oXDTEzMDQxMTEyMjQwMVowgbYxKTAnBgNVBAUTIE1TSUMvcllNOWFDU3BsSkk3TDMtN1lHSzc3UXdJTUh6MQswCQYDVQQGEwJDTjEQMA4GA1UECBMHQmVpamluZzEQMA4GA1UEBxMHQmVpamluZzEwMC4GA1UECgwn5YyX5Lqs5ri46YGT5piT572R57uc5paH5YyW5pyJ6ZmQ5YWs5Y+4MRAwDgYDVQQLEwdJVCBEZXB0MRQwEgYDVQQDDAsqLnlvZG8xLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAOqZ1pwv8Z8csrBHTDjqFiL9uRN0sModva2j1k2TgSKeQImriovBTIQjbh4ZTTP6YYy5IDcxkV2ChQUdjtA/egHxCDfNNKMC63AxGngTFIV6W0HAwPe/rQpXdgB8Ra5lRQwrDr5h96b0Tnu0grTQ28traTjMaEnnTkHEK1r2O9+ueU1sJTKEbi4Vt/SbU1O+Ri1APg6z3S0JNtRPLI1fSF9cdUljwP3xlZ0lo3wxn5hcwB9chJsYIcgcxDdwsdZk5Wax/C0bLSpnG54O6sqIsftVfp5rX1Ec1+7zzURdC8fvTKotLWj6m6JGvAYqlR4tE5ZuNKd5Ii/vfVivd0vQDA0CAwEAAaOCASgwggEkMB8GA1UdIwQYMBaAFEJ5VBthzVUrPmPVPEhX9Z/7Rc5KMA4GA1UdDwEB/wQEAwIEsDAdBgNVHSUEFjAUBggrBgEFBQcDAQYIKwYBBQUHAwIwIQYDVR0RBBowGIILKi55b2RvMS5jb22CCXlvZG8xLmNvbTA9BgNVHR8ENjA0MDKgMKAuhixodHRwOi8vZ3Rzc2wtY3JsLmdlb3RydXN0LmNvbS9jcmxzL2d0c3NsLmNybDAdBgNVHQ4EFgQUru+zVFX2cm+Vz7l8wO/zedV6sW0wDAYDVR0TAQH/BAIwADBDBggrBgEFBQcBAQQ3MDUwMwYIKwYBBQUHMAKGJ2h0dHA6Ly9ndHNzbC1haWEuZ2VvdHJ1c3QuY29tL2d0c3NsLmNydDANBgkqhkiG9w0BAQUFAAOCAQEADW07xBYkq0QD/9n+fAp+xW/sjGP+wETDzEwMsFW44xPHJHmdNI1WtsRv8bsVh6VENdUQlukb9gtungnV1DMYPTUGYy5Bqye40eqz5XdB2nrbuLdhbS0q6Qkyram1x3e8jDMomru2Vcj++LHqjR6AuWagi6sc0/2PZwnN9VPm+YvwZ/TTAPomHkGm++nDhiMLd6Qo1m1gRp4LnCzTaEAYongKG54pQAKHcxZRxpkcpUTz+pO/8r8SNxXZEcG7GMxMAmZUs5b9A5I+sQ28tXY6SaS+q5dxW5i1wGcpsZ+fyaTmxeIZuVE/WWARoZSn4swu8laYD+KwIwHI0sBqMxdNqQ==");

    private HttpRequestSender() {
    }

    public static HttpRequestSender getInstance() {
        if (instance == null) {
            instance = new HttpRequestSender();
        }
        return instance;
    }

    /**
     * Pairs the request with a new ResponseHandler, so the callbacks can read the request's data,
     * listener, status and handler.
     */
    private void dispatch(ResourceRequest resourceRequest) {
        super.sendRequest(resourceRequest, new ResponseHandler(resourceRequest));
    }

    /**
     * Headers are added before posting, so they are already on the request when dispatch runs. A
     * gzip request is labelled as JSON with gzip encoding, and any other request as UTF-8 plain
     * text. The method returns at once and the send happens later on the main looper, even when
     * send is itself called from the main thread.
     */
    public void send(final ResourceRequest request) {
        if (request.isGzip()) {
            request.addHeader("Content-Type", "application/json");
            request.addHeader("Content-Encoding", "gzip");
            Logger.debug("GZIP \u8bbe\u7f6egzip\u538b\u7f29\u8bf7\u6c42\u5934");
        } else {
            request.addHeader("Content-Type", "text/plain;charset=UTF-8");
        }
        // The request is handed over on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable(){

            @Override
            public void run() {
                HttpRequestSender.this.dispatch(request);
            }
        });
    }

    /**
     * Callback for a single request: it keeps the request so that the received data, the status
     * and the caller's handler can be attached to the HttpResponse2 passed to
     * request.getListener().
     */
    class ResponseHandler
    implements RequestListener {
        private ResourceRequest request;

        public ResponseHandler(ResourceRequest request) {
            this.request = request;
        }

        /**
         * Builds the response from the bytes stored on the request. Null data gives error code
         * 10102. A nonzero error_code gives that code with error_msg and success false. A zero or
         * missing error_code gives success with the parsed object as json. Example:
         * {"error_code":5,"error_msg":"x"} yields errorCode 5, errorMessage x, success false and
         * no json.
         */
        private HttpResponse2 parseResponse(ResourceRequest resourceRequest) {
            JSONObject json = null;
            String errorMessage = null;
            boolean success = false;
            byte[] data = resourceRequest.getData();
            int errorCode;
            if (data == null) {
                json = null;
                errorCode = 10102;
            } else {
                errorCode = 0;
                try {
                    String text = new String(data, "utf-8");
                    Logger.debug("response=" + text);
                    JSONObject response = new JSONObject(text);
                    if (response.optInt("error_code") != 0) {
                        errorCode = response.getInt("error_code");
                        errorMessage = response.optString("error_msg");
                        Logger.debug("error message=" + errorMessage);
                    } else {
                        json = response;
                        errorMessage = null;
                        success = true;
                        errorCode = 0;
                    }
                }
                catch (UnsupportedEncodingException unsupportedEncodingException) {
                    unsupportedEncodingException.printStackTrace();
                    json = null;
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    errorCode = 10102;
                    json = null;
                }
            }
            // The raw body is attached in every case, so callers can still read the text of a
            // failed reply; json is set only on success.
            HttpResponse2 httpResponse = new HttpResponse2(resourceRequest.getStatus(), success, errorCode);
            httpResponse.setBody(data);
            httpResponse.setHandler(resourceRequest.getHandler());
            httpResponse.setErrorMessage(errorMessage);
            if (success) {
                httpResponse.setJson(json);
            }
            return httpResponse;
        }

        /**
         * Reports cancellation as code 10103, with no body attached.
         */
        @Override
        public void onCancel() {
            if (this.request.getListener() != null) {
                HttpResponse2 httpResponse = new HttpResponse2(this.request.getStatus(), false, 10103);
                httpResponse.setHandler(this.request.getHandler());
                this.request.getListener().onResponse(httpResponse);
            }
        }

        /**
         * The two-argument constructor starts errorCode at 0, so setErrorCode replaces it with
         * 10104.
         */
        @Override
        public void onFailure() {
            if (this.request.getListener() != null) {
                HttpResponse2 httpResponse = new HttpResponse2(this.request.getStatus(), false);
                httpResponse.setSuccess(false);
                httpResponse.setErrorCode(10104);
                httpResponse.setHandler(this.request.getHandler());
                this.request.getListener().onResponse(httpResponse);
            }
        }

        /**
         * Progress and start events are ignored; only the final outcome reaches the listener.
         */
        @Override
        public void onProgress(ProgressInfo progressInfo) {
        }

        @Override
        public void onStart() {
        }

        /**
         * The data is stored on the request before the listener check, so it is kept even when
         * nobody listens; parseResponse then reads it back from the request.
         */
        @Override
        public void onSuccess(int status, byte[] data) {
            this.request.setData(data);
            if (this.request.getListener() != null) {
                HttpResponse2 httpResponse = this.parseResponse(this.request);
                this.request.getListener().onResponse(httpResponse);
            }
        }

    }

}
