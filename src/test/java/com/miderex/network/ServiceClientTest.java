package com.miderex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.miderex.MainLooper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    private HttpServer server;
    private String base;
    private volatile String lastBody;

    /** Answers {"status":<body length>,"error":"<method> <path> <body>"}; /fail answers 500. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            lastBody = body.toString(StandardCharsets.UTF_8);
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + lastBody;
            byte[] answer = ("{\"status\":" + lastBody.length() + ",\"error\":\"" + echo.replace("\"", "'") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RequestObject form(final String path, final Map<String, String> params) {
        return new RequestObject() {
            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public String getUrl() {
                return base + path;
            }
        };
    }

    @Test
    public void gsonPostSendsTheFormAndParsesTheAnswerOnTheMainThread() {
        final ResponseError[] result = new ResponseError[1];
        final Looper[] looper = new Looper[1];
        ServiceClient.get(RuntimeEnvironment.getApplication()).performePostRequest(
                form("/echo", null), ResponseError.class,
                new ResponseCallback<ResponseError>() {
                    @Override
                    public void onResponse(ResponseError response, VolleyError error) {
                        looper[0] = Looper.myLooper();
                        result[0] = response;
                    }
                });
        MainLooper.idleUntil(() -> result[0] != null);
        assertSame(Looper.getMainLooper(), looper[0]);
        assertEquals("POST /echo ", result[0].getError());
        assertEquals(0, result[0].getStatus());
    }

    @Test
    public void aServerErrorReachesTheErrorCallback() {
        final VolleyError[] error = new VolleyError[1];
        final Object[] response = {"unset"};
        ServiceClient.get(RuntimeEnvironment.getApplication()).performePostRequest(
                form("/fail", null), ResponseError.class, new ResponseAndErrorCallback<ResponseError>() {
                    @Override
                    public void onResponse(ResponseError result) {
                        response[0] = result;
                    }

                    @Override
                    public void onError(VolleyError e) {
                        error[0] = e;
                    }
                });
        MainLooper.idleUntil(() -> error[0] != null);
        assertNotNull(error[0].networkResponse);
        assertEquals(500, error[0].networkResponse.statusCode);
        assertEquals("unset", response[0]);
    }
}
