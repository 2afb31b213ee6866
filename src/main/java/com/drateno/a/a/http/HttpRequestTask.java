/*
 * Runs one HttpRequest on an Android AsyncTask and reports the outcome to a RequestListener.
 * startRequest calls execute, and doInBackground passes through executeRequests to executeRequest.
 * That method builds the URL, picks HttpGet or HttpPost, sends it with a new client and reads the
 * whole response into memory. The pre-execute, progress, post-execute and cancel hooks forward to
 * the listener on the UI thread, and delivering a result clears the listener, buffer and trust
 * verifier, so each instance serves one request.
 */
package com.drateno.a.a.http;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.drateno.a.a.multipart.ByteArrayPartSource;
import com.drateno.a.a.multipart.FilePart;
import com.drateno.a.a.multipart.MultipartEntity;
import com.drateno.a.a.multipart.Part;
import com.drateno.a.a.multipart.StringPart;
import com.drateno.logger.Logger;
import com.drateno.network.params.QueryStringBuilder;

public class HttpRequestTask extends AsyncTask<HttpRequest, ProgressInfo, HttpResult> implements
        RequestExecutor {

    /**
     * May be null; every callback site checks for null and then skips the call.
     */
    protected RequestListener listener;

    /**
     * While true, executeRequest creates no ProgressInfo and publishes no progress.
     */
    protected boolean quiet = true;
    protected boolean finished;
    protected boolean cancelled;
    protected SystemTrustVerifier trustVerifier;

    /**
     * Read buffer for the response body; reset nulls it, so the task cannot read again after
     * delivering a result.
     */
    protected byte[] buffer = new byte[10240];

    public HttpRequestTask(AbstractRequestSender requestSender) {
    }

    /**
     * Joins entries as key=value with '&' in the map's iteration order, appending keys and values
     * as given; a null value yields "key=". For {a=1, b=null} the result is "a=1&b=" or "b=&a=1".
     * A null or empty map returns null, which executeRequest reads as no query string.
     */
    private static final String encodeParams(HashMap<String, String> params) {
        String encoded = null;
        if (params != null && params.size() > 0) {
            StringBuffer buf = new StringBuffer();
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = params.get(key);

                if (buf.length()>0) {
                    buf.append('&');
                }
                buf.append(key);
                buf.append('=');
                if (value!=null) {
                    buf.append(value);
                }
            }
            encoded = buf.toString();
        }
        return encoded;
    }

    /**
     * Builds a new HTTP/1.1 client for each request, with UTF-8 content charset, "http" on plain
     * sockets at port 80 and "https" on SslSocketFactory at 443; if setup throws, a default client
     * is returned instead.
     */
    private HttpClient createHttpClient(HttpRequest request) {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new SslSocketFactory(), 443));

            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }

    }

    /**
     * Picks the POST body by priority: raw body as UTF-8 text, else the gzipped body, else params
     * as multipart parts or a form string. Returns null when nothing applies, such as an empty
     * params map, or when gzip fails; the POST is then sent without a body.
     */
    private HttpEntity createEntity(HttpRequest request) throws UnsupportedEncodingException {
        HttpEntity entity = null;
        if (request.isRawBody()) {
            String body = request.getBody();
            Logger.debug("http params=" + body);
            entity = new StringEntity(body, "utf-8");
        } else if (request.isGzip()) {
            Logger.debug("GZIP 压缩处理");
            String body = request.getBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gzout = new GZIPOutputStream(out);
                gzout.write(body.getBytes("UTF-8"));
                gzout.close();
                out.close();
                entity = new ByteArrayEntity(out.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HashMap<String, Object> params = request.getParams();
            if (params != null && params.size() > 0) {
                Logger.debug("http params=" + QueryStringBuilder.buildQuery(params));
                if (request.isMultipart()) {
                    // Each byte[] value becomes a file part with file name "f"; any other value
                    // becomes a string part from toString().
                    Part[] parts = new Part[params.size()];
                    int i = 0;
                    for (String key : params.keySet()) {
                        Object value = params.get(key);
                        if (value instanceof byte[]) {
                            parts[i] = new FilePart(key, new ByteArrayPartSource("f",
                                    (byte[]) value));
                        } else {
                            parts[i] = new StringPart(key, value.toString());
                        }
                        i++;
                    }
                    entity = new MultipartEntity(parts);
                } else {
                    Iterator<String> it = params.keySet().iterator();
                    List<NameValuePair> queryList = new ArrayList<NameValuePair>();
                    while (it.hasNext()) {
                        String key = it.next();
                        Object value = params.get(key);
                        queryList.add(new BasicNameValuePair(key, value.toString()));
                    }
                    entity = new StringEntity(QueryStringBuilder.buildQuery(queryList), "utf-8");
                }
            }
        }
        return entity;
    }

    private String getEncodedParams(HttpRequest request) {
        return encodeParams(request.getQueryParams());
    }


    /**
     * Runs synchronously on the background thread. Any exception, including a null URL, is logged
     * and yields STATUS_FAILURE; otherwise the result is STATUS_SUCCESS carrying the code and
     * body, so a 404 response still counts as success.
     */
    protected HttpResult executeRequest(HttpRequest request) {
        ProgressInfo progressInfo = null;
        try {
            // The one ProgressInfo gets state 0 here, 1 once the client exists, 2 once the
            // response stream is open, and 3 after the body is read or on failure; the same object
            // is republished, so listeners see it change later.
            if (!quiet) {
                progressInfo = new ProgressInfo();
                progressInfo.state = 0;
                publishProgress(progressInfo);
            }
            String url = request.getUrl().toString();

            String params = getEncodedParams(request);
            if (params != null) {
                if (params != null && url != null) {
                    if (url.contains("?")) {
                        url = url + "&" + params;
                    } else {
                        url = url + "?" + params;
                    }
                }
            }

            HttpRequestBase httpRequest = null;
            // Uses isPost, so non-empty params turn the request into a POST whatever method was
            // set.
            if (request.isPost()) {
                httpRequest = new HttpPost(url);
            } else{
                httpRequest = new HttpGet(url);
            }

            HttpClient httpClient = createHttpClient(request);
            if (!quiet) {
                progressInfo.state = 1;
            }
            if (request.isPost()) {
                HttpPost httpPost = (HttpPost) httpRequest;
                HttpEntity entity = createEntity(request);
                if (entity != null) {
                    if (!quiet) {
                        progressInfo.contentLength = (int) entity.getContentLength();
                        publishProgress(progressInfo);
                    }
                    httpPost.setEntity(entity);
                }
                // The multipart type is added to the request's own headers, which the loop below
                // copies over; the form type is set directly, and a caller's Content-Type header
                // then replaces it because setHeader overwrites.
                if (request.isMultipart())
                    request.addHeader("Content-Type", ((MultipartEntity) entity).getContentType().getValue());
                else if (!request.isNoContentType())
                    httpRequest.setHeader("Content-Type",
                            "application/x-www-form-urlencoded");
            }
            HashMap<String, String> headers = request.getHeaders();
            if (headers != null) {

                for (String key : headers.keySet()) {
                    httpRequest.setHeader(key, headers.get(key));
                }
            }
            if (httpRequest != null && httpRequest.getURI() != null) {
                Logger.debug("Net Request=" + httpRequest.getURI().toString());
            }
            HttpResponse response = httpClient.execute(httpRequest);
            int statusCode = response.getStatusLine().getStatusCode();

            Logger.debug("response code: " + statusCode);
            if (!quiet) {
                publishProgress(progressInfo);
            }
            // A response with no body, such as 204, reads as an empty one.
            InputStream is = response.getEntity() != null ? response.getEntity().getContent()
                    : new ByteArrayInputStream(new byte[0]);
            if (!quiet) {
                progressInfo.state = 2;
                progressInfo.available = is.available();
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            int readBytes = 0;
            // Accumulates the whole body in memory, up to buffer.length bytes per read, updating
            // the downloaded count after each read when not quiet.
            while ((readBytes = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readBytes);
                if (!quiet) {
                    progressInfo.downloaded = outputStream.size();
                    publishProgress(progressInfo);
                }
            }
            is.close();
            byte[] bytes = outputStream.toByteArray();

            Logger.debug("downloaded " + bytes.length + " bytes.");

            outputStream.close();

            if (!quiet) {
                progressInfo.state = 3;
                publishProgress(progressInfo);
            }

            HttpResult result = new HttpResult(HttpResult.STATUS_SUCCESS);
            result.setStatusCode(statusCode);
            result.setBody(bytes);

            return result;

        } catch (Exception e) {
            Logger.error("connection failed:" + e.toString());

            if (!quiet) {
                progressInfo.state = 3;
                publishProgress(progressInfo);
            }
        }

        return new HttpResult(HttpResult.STATUS_FAILURE);
    }

    /**
     * Handles only requests[0], timing it for the debug log; any further requests are not run, and
     * a null array returns null.
     */
    protected HttpResult executeRequests(HttpRequest... requests) {
        HttpResult result = null;
        if (requests != null) {
                HttpRequest request = requests[0];
                Logger.debug("url: " + request.getUrl() + "\nmethod: "
                        + (request.isPost() ? "POST" : "GET") + "\n");
                long time = System.currentTimeMillis();
                result = executeRequest(request);
                long spent = System.currentTimeMillis() - time;
                Logger.debug("time: " + spent + "ms\n");
        }

        return result;
    }


    /**
     * Clears the buffer, listener and trust verifier so the finished task keeps no references to
     * them.
     */
    public void reset() {
        buffer = null;
        listener = null;
        trustVerifier = null;
    }

    @Override
    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * Any result type other than STATUS_SUCCESS, including STATUS_PENDING, reaches the listener as
     * onFailure; the task is then marked finished and reset.
     */
    protected void deliverResult(HttpResult result) {
        if (listener != null) {
            if (result.getResultType() != HttpResult.STATUS_SUCCESS) {
                listener.onFailure();
            } else {
                listener.onSuccess(result.getStatusCode(), result.getBody());
            }
        }
        finished = true;
        reset();
    }

    protected void deliverProgress(ProgressInfo... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    public void startRequest(HttpRequest request) {
        // AsyncTask allows execute once per instance, so a second startRequest on this task throws
        // IllegalStateException.
        execute(request);
    }


    @Override
    protected HttpResult doInBackground(HttpRequest... params) {
        return executeRequests(params);
    }

    /**
     * Called instead of onPostExecute after cancellation, so the listener gets onCancel and
     * neither onSuccess nor onFailure.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelled = true;
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        deliverResult(result);
    }

    /**
     * Runs on the UI thread before doInBackground, so onStart comes before any other callback.
     */
    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(ProgressInfo... values) {
        deliverProgress(values);
    }
}
