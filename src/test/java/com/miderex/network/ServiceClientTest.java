/*
 * Tests ServiceClient and its RequestHelper against a local HTTP server that echoes each request
 * back as JSON. Every call registers callbacks that record their answer under a key in got,
 * turning a ResponseError into its error text. The test idles the main looper until every key has
 * arrived, then compares what the server saw: method, path, body and Authorization header. A
 * second test uses the server's slow path to check the helper's timeout and retry rules.
 */
package com.miderex.network;

import static org.junit.Assert.*;

import android.os.Looper;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.miderex.MainLooper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final AtomicInteger slowHits = new AtomicInteger();
    private final Map<String, Object> got = new HashMap<>();
    private HttpServer server;
    private String base;

    /** Answers {"status":<body length>,"error":"<method> <path> <body>[ [<Authorization>]]"}; /fail: 500; /slow: in 600 ms. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which base reads back below, so tests never
        // compete for a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (path.equals("/slow")) {
                slowHits.incrementAndGet();
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    // When shutdownNow interrupts a sleeping /slow handler, the handler returns
                    // without sending any answer.
                    return;
                }
            }
            String echo = exchange.getRequestMethod() + " " + path + " " + body + (auth != null ? " [" + auth + "]" : "");
            // Double quotes in the echo become apostrophes so the echo stays a valid JSON string.
            // For the form body a=1&, the status field is 4.
            byte[] answer = ("{\"status\":" + body.length() + ",\"error\":\"" + echo.replace("\"", "'") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        // A cached pool runs each exchange on its own thread, so a sleeping /slow handler does not
        // hold up other requests.
        server.setExecutor(pool);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // shutdownNow interrupts any handler still sleeping on /slow, so the pool ends together
        // with the test.
        pool.shutdownNow();
    }

    /** Form a=1; as JSON, {"path":...}. */
    class Body implements RequestObject {
        String path;

        Body(String path) {
            this.path = path;
        }

        @Override public String getUrl() { return base + path; }
        @Override public Map<String, String> getParams() { return Map.of("a", "1"); }
    }

    /** Callbacks run on the main thread. */
    private void put(String key, Object answer) {
        // Asserts that every callback is delivered on the main looper's thread, which is the only
        // looper MainLooper drives.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        // Parsed answers are stored as their error text, which here holds the server's echo.
        // VolleyErrors and raw strings are stored unchanged.
        got.put(key, answer instanceof ResponseError ? ((ResponseError) answer).getError() : answer);
    }

    private <T> ResponseCallback<T> one(String key) {
        // A ResponseCallback receives either a result or an error; whichever is non-null is
        // recorded.
        return (result, error) -> put(key, result != null ? result : error);
    }

    private <T> ResponseAndErrorCallback<T> two(final String key) {
        return new ResponseAndErrorCallback<T>() {
            @Override public void onResponse(T result) { put(key, result); }
            @Override public void onError(VolleyError error) { put(key, error); }
        };
    }

    private ServiceClient.RequestHelper<ResponseError> helper(String key) {
        // Registers both callback kinds on one helper, under key and key+, so the test can see
        // that the helper calls each registered callback.
        return new ServiceClient.RequestHelper<>(RuntimeEnvironment.getApplication(), ResponseError.class)
                .setCallBack(this.<ResponseError>one(key)).setCallBack(this.<ResponseError>two(key + "+"));
    }

    @Test
    public void everyCallSendsItsRequestAndReportsTheAnswerOrTheError() {
        ServiceClient client = ServiceClient.get(RuntimeEnvironment.getApplication());
        client.performeStringGetRequest(base + "/sg", one("sg"));
        client.performeStringPostRequest(new Body("/sp"), one("sp"));
        client.performePostRequest(new Body("/g1"), ResponseError.class, one("g1"));
        client.performePostRequest(new Body("/g2"), ResponseError.class, two("g2"));
        client.performJsonGetRequest(base + "/jg", Map.of("Authorization", "k"), ResponseError.class, two("jg"));
        client.performeJsonPostRequest(new Body("/jp"), ResponseError.class, two("jp"));
        client.performeJsonPostRequest(new Body("/jh"), Map.of("Authorization", "h"), ResponseError.class, two("jh"));
        helper("rc").create(new Body("/rc"));
        helper("rj").setMethod(ServiceClient.RequestHelper.RequestMethod.GET).createJsonRequest(new Body("/rj"));
        client.performeStringGetRequest(base + "/fail", one("e1"));
        client.performePostRequest(new Body("/fail"), ResponseError.class, two("e2"));
        client.performJsonGetRequest(base + "/fail", Map.of(), ResponseError.class, two("e3"));
        helper("e4").create(new Body("/fail"));
        helper("e5").createJsonRequest(new Body("/fail"));
        // 18 keys in all: seven successful direct calls, three failing direct calls, and four
        // helpers that each record two keys.
        MainLooper.idleUntil(() -> got.size() == 18);
        // A string GET receives the raw JSON text. Its empty body gives status 0, and the
        // bracketed part shows that the client added an Authorization header of its own.
        assertEquals("{\"status\":0,\"error\":\"GET /sg  [aaaa]\"}", got.get("sg"));
        // The form body a=1& is four characters long, hence status 4.
        assertEquals("{\"status\":4,\"error\":\"POST /sp a=1&\"}", got.get("sp"));
        assertEquals("POST /g1 a=1& POST /g2 a=1&", got.get("g1") + " " + got.get("g2"));
        // An empty GET body leaves two spaces between the path and the bracketed header.
        assertEquals("GET /jg  [k]", got.get("jg"));
        // The JSON body is the request object's serialized path field, with its quotes turned into
        // apostrophes by the server.
        assertEquals("POST /jp {'path':'/jp'}", got.get("jp"));
        assertEquals("POST /jh {'path':'/jh'} [h]", got.get("jh"));
        assertEquals("POST /rc a=1& POST /rc a=1&", got.get("rc") + " " + got.get("rc+"));
        // setMethod(GET) makes the helper's JSON request send an empty body.
        assertEquals("GET /rj  GET /rj ", got.get("rj") + " " + got.get("rj+"));
        for (String key : new String[] {"e1", "e2", "e3", "e4", "e4+", "e5", "e5+"}) {
            // A 500 reaches every callback kind as a VolleyError whose network response keeps the
            // status code.
            assertEquals(500, ((VolleyError) got.get(key)).networkResponse.statusCode);
        }
    }

    @Test
    public void requestHelperTriesOncePlusItsRetriesAndDoublesTheTimeoutOnEachRetry() {
        // Runs once with no retry and once with one retry.
        for (int retries = 0; retries < 2; retries++) {
            slowHits.set(0);
            got.clear();
            helper("slow").setTimeout(400).setMaxRetry(retries).create(new Body("/slow"));
            MainLooper.idleUntil(() -> got.containsKey("slow"));
            // Every try reaches the server, so the hit count is one more than the retry count,
            // even for a try whose answer arrives too late.
            assertEquals(retries + 1, slowHits.get());
            // The 600 ms answer misses the 400 ms try and reaches the 800 ms retry.
            assertEquals(retries == 0 ? TimeoutError.class : String.class, got.get("slow").getClass());
        }
    }
}
