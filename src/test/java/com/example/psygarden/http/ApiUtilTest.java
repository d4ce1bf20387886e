/*
 * Runs a JDK HttpServer on a free local port, sends a POST through ApiUtil's singleton, and
 * records both sides. The server handler fills seen, and the listener fills response or error,
 * requestType and onMainThread. send blocks until requestType is set, so both have run before a
 * test asserts. A path ending in /fail makes the server answer 500, which drives the error
 * listener.
 */
package com.example.psygarden.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.callatra.testing.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** psygarden's ApiUtil sending a Volley request to a local server, the reply coming back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilTest {

    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test only after send's wait.
     */
    private final Map<String, String> seen = new HashMap<>();
    /**
     * requestType stays null until either listener method runs, which is what send waits on.
     */
    private String response, error, requestType;
    private boolean onMainThread;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back in send through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole request body byte by byte until the stream ends.
            for (int b; (b = in.read()) != -1; ) body.write(b);
            seen.put("method", exchange.getRequestMethod());
            seen.put("body", body.toString("UTF-8"));
            seen.put("ANDROIDYJY", exchange.getRequestHeaders().getFirst("ANDROIDYJY"));
            // A /fail path gets status 500 with the same body, so only the status decides which
            // listener runs.
            boolean fail = exchange.getRequestURI().getPath().endsWith("/fail");
            // The reply is GBK bytes with a GBK charset header, so the Chinese text comes back
            // intact only if the response is decoded by its declared charset.
            byte[] reply = "{\"code\":\"200\",\"message\":\"发布成功\"}".getBytes("GBK");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=GBK");
            // The length is the encoded byte count, not the character count.
            exchange.sendResponseHeaders(fail ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Returns the full URL, since both listener methods are expected to receive it as their type.
     */
    private String send(String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pharmic/index.php/Social" + path;
        ApiListener<String> listener = new ApiListener<String>() {
            @Override
            public void onResponse(String r, String type) {
                response = r;
                requestType = type;
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onErrorResponse(VolleyError e, String type) {
                error = e.getMessage();
                requestType = type;
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        };
        // getParams and getHeaders are overridden on the request itself, so the form and the
        // custom header travel with it.
        ApiUtil.getInstance(RuntimeEnvironment.getApplication()).sendRequest(
                new StringRequest(Request.Method.POST, url, listener, listener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", "7");
                        // An ampersand and non-ASCII text in one value survive only if the form
                        // body is URL-encoded.
                        map.put("content", "心 & 理");
                        return map;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("ANDROIDYJY", "101");
                        return map;
                    }
                });
        Host.waitUntil(() -> requestType != null, 10000);
        return url;
    }

    @Test
    public void postsTheFormAndDeliversTheReplyTaggedWithItsUrl() throws Exception {
        String url = send("/Circle/add");
        assertEquals("{\"code\":\"200\",\"message\":\"发布成功\"}", response);
        assertEquals(url, requestType);
        assertTrue(onMainThread);
        assertEquals("POST", seen.get("method"));
        assertEquals("101", seen.get("ANDROIDYJY"));
        // The body is decoded first, because the server saw it URL-encoded.
        String body = URLDecoder.decode(seen.get("body"), "UTF-8");
        assertTrue(body, body.contains("user_id=7") && body.contains("content=心 & 理"));
    }

    @Test
    public void aRefusedReplyGoesToTheErrorListenerTaggedWithItsUrl() throws Exception {
        String url = send("/fail");
        assertEquals(url, requestType);
        // The error's message must name the 500 status.
        assertTrue(error, error.contains("500"));
        assertTrue(onMainThread);
    }
}
