/*
 * Checks the HTTP sender and its task against a loopback HttpServer that is started fresh for each
 * test. The server stores each request body in received and answers with answer as a 200 body, or
 * with a bare 204 when answer is null, so each test sets answer before it sends. post builds a
 * POST, waits for the listener and asserts it was called exactly once; the private status, success
 * and error-code fields of the resulting HttpResponse2 are read by reflection. runTask drives
 * HttpRequestTask directly and lists the listener events that arrive.
 */
package com.drateno.a.a.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drateno.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestSenderTest {
    private HttpServer server;
    /**
     * Both fields are volatile because the server's handler thread reads answer and writes
     * received, while the test thread does the reverse.
     */
    private volatile String answer;
    private volatile String received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and url() reads the chosen port back from the
        // server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            if (answer == null) {
                // A length of -1 tells HttpServer there is no body, which is the 204 case that
                // anAnswerWithNoBodyIsASuccess expects to count as a success.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private List<HttpResponse2> post(String url) throws Exception {
        final List<HttpResponse2> responses = new ArrayList<>();
        ResourceRequest request = new ResourceRequest(url);
        request.setRawBody(true);
        // successGivesTheJson asserts that the server receives exactly this text.
        request.setBody("{\"q\":1}");
        request.setMethod("POST");
        request.configure(1, null, responses::add);
        HttpRequestSender.getInstance().send(request);
        TestSupport.await(() -> !responses.isEmpty());
        // Waiting 100 ms and idling after the first response gives a duplicate delivery time to
        // show up before the count is asserted.
        Thread.sleep(100);
        TestSupport.idle();
        assertEquals("one response a request", 1, responses.size());
        return responses;
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
    }

    @Test
    public void successGivesTheJson() throws Exception {
        answer = "{\"error_code\":0,\"v\":\"ok\"}";
        HttpResponse2 response = post(url()).get(0);
        assertEquals("{\"q\":1}", received);
        assertEquals(answer, response.getBodyText());
        assertEquals(1, readInt(response, "statusCode"));
        assertTrue(readBoolean(response, "success"));
        assertEquals(0, readInt(response, "errorCode"));
    }

    @Test
    public void errorRules() throws Exception {
        answer = "{\"error_code\":7,\"error_msg\":\"no\"}";
        HttpResponse2 serverError = post(url()).get(0);
        assertFalse(readBoolean(serverError, "success"));
        assertEquals(7, readInt(serverError, "errorCode"));
        assertEquals(answer, serverError.getBodyText());

        answer = "not json";
        HttpResponse2 notJson = post(url()).get(0);
        // The server still answers 200 here, so error code 10102 comes from the body not parsing
        // as JSON.
        assertEquals(10102, readInt(notJson, "errorCode"));
        assertFalse(readBoolean(notJson, "success"));

        // Nothing normally listens on loopback port 1, so the connection fails and the response
        // carries no body text.
        HttpResponse2 unreachable = post("http://127.0.0.1:1/x").get(0);
        assertEquals(10104, readInt(unreachable, "errorCode"));
        assertNull(unreachable.getBodyText());

        final List<HttpResponse2> cancelled = new ArrayList<>();
        ResourceRequest request = new ResourceRequest(url());
        request.configure(0, null, cancelled::add);
        // The cancel path is triggered directly on a ResponseHandler built for the request, with
        // no network call; the inner class needs the sender instance as its outer object.
        HttpRequestSender.getInstance().new ResponseHandler(request).onCancel();
        assertEquals(10103, readInt(cancelled.get(0), "errorCode"));
    }

    /** Runs a task as the sender does, quiet, and lists what its listener hears. */
    private List<String> runTask() throws Exception {
        final List<String> heard = new ArrayList<>();
        HttpRequestTask task = new HttpRequestTask(null);
        task.setListener(new RequestListener() {
            public void onStart() {
            }

            public void onSuccess(int statusCode, byte[] content) {
                heard.add("success " + statusCode);
            }

            public void onProgress(ProgressInfo info) {
                heard.add("progress " + info.state);
            }

            public void onCancel() {
            }

            public void onFailure() {
                heard.add("failure");
            }
        });
        task.startRequest(new HttpRequest(url()));
        // The wait ends on a failure or on the status the server will send, 204 when answer is
        // null and 200 otherwise; progress events never end it.
        TestSupport.await(() -> heard.contains("failure") || heard.contains("success " + (answer == null ? 204 : 200)));
        return heard;
    }

    @Test
    public void aQuietTaskReportsNoProgress() throws Exception {
        answer = "{}";
        // The single entry shows the task reported success and no progress lines.
        assertEquals(Arrays.asList("success 200"), runTask());
    }

    @Test
    public void anAnswerWithNoBodyIsASuccess() throws Exception {
        answer = null;
        assertEquals(Arrays.asList("success 204"), runTask());
    }

    private static int readInt(HttpResponse2 response, String name) throws Exception {
        // getDeclaredField sees only fields declared on HttpResponse2 itself, so the named fields
        // must not be inherited.
        java.lang.reflect.Field field = HttpResponse2.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(response);
    }

    private static boolean readBoolean(HttpResponse2 response, String name) throws Exception {
        java.lang.reflect.Field field = HttpResponse2.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(response);
    }
}
