/*
 * JUnit rule that starts a MockWebServer before each test, points the JVM's HTTP proxy properties
 * at it and clears them afterwards. Its dispatcher records every request and answers uploads to
 * UPLOAD through store. For any other request it looks up the JSON registered with reply by the
 * endpoint name taken from the request target. Tests pump the Robolectric main looper with idle,
 * await or until, and inspect what was sent with fields, count and asked. The collections are
 * concurrent because the dispatcher runs on the server's threads while the test thread reads them.
 */
package com.ixnelin.ixinghui;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the app's server (Protocol.CLIENT_HOST_URL) on loopback: the JVM's proxy
 * properties send every request to it. Replies are JSON by endpoint, e.g. "app/loginNew"; an
 * endpoint with no reply gets {"err":{"code":0}}. It also stands in for the storage host of
 * MyApp's uploads (Qiniu zone0, {@link #UPLOAD}): it keeps each uploaded file by key and answers
 * with its key and hash.
 */
public class StandInServer extends ExternalResource {

    /**
     * The server's own logger; raised to WARNING so its routine info messages are not printed.
     */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    public static final String UPLOAD = "http://upload.qiniup.com/";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<RecordedRequest> received = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();

    public StandInServer reply(String endpoint, String json) {
        replies.put(endpoint, json);
        return this;
    }

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request);
                // Through the proxy the request line holds the absolute URL. An upload to the
                // storage host's root has no "/service/" and no query, so its endpoint equals
                // UPLOAD exactly.
                if (endpoint(request).equals(UPLOAD)) {
                    return store(request);
                }
                // Endpoints with no registered reply still get a success err, so calls a test does
                // not care about pass.
                String json = replies.get(endpoint(request));
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(json != null ? json : "{\"err\":{\"code\":0}}");
            }
        });
        QUIET.setLevel(Level.WARNING);
        server.start();
        // Only the http.* properties are set, so plain-HTTP connections that honour the JVM proxy
        // settings reach this loopback server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** Keeps the form's file under its key (or, with none, its hash) and answers as the host. */
    private MockResponse store(RecordedRequest request) {
        Map<String, String> form = fields(request);
        byte[] file = form.get("file").getBytes(StandardCharsets.ISO_8859_1);
        String hash;
        try {
            // The hash is one 0x16 byte followed by the 20-byte SHA-1 of the file. Those 21 bytes
            // in URL-safe Base64 give 28 characters, since 21 is a multiple of 3.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            byte[] etag = new byte[21];
            etag[0] = 0x16;
            System.arraycopy(sha1, 0, etag, 1, 20);
            hash = Base64.getUrlEncoder().encodeToString(etag);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // An upload without a key field is stored under its hash, and a repeated key replaces the
        // earlier file.
        String key = form.containsKey("key") ? form.get("key") : hash;
        stored.put(key, file);
        // The request id counts distinct stored keys, so an overwrite leaves it unchanged.
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setHeader("X-Reqid", "standin" + stored.size())
                .setBody("{\"key\":\"" + key + "\",\"hash\":\"" + hash + "\"}");
    }

    /** The uploaded files by key. */
    public Map<String, byte[]> stored() {
        return stored;
    }

    private static String target(RecordedRequest request) {
        // The second word of the request line: "POST /service/app/x?a=1 HTTP/1.1" gives
        // "/service/app/x?a=1".
        return request.getRequestLine().split(" ")[1];
    }

    private static String endpoint(RecordedRequest request) {
        String path = target(request);
        // Everything up to and including "/service/" is cut, then any query, so
        // "/service/app/getAppList?a=1" gives "app/getAppList"; a target without "/service/" keeps
        // everything before its query.
        int service = path.indexOf("/service/");
        if (service >= 0) {
            path = path.substring(service + "/service/".length());
        }
        int query = path.indexOf('?');
        return query >= 0 ? path.substring(0, query) : path;
    }

    /** Runs the main looper until the endpoint was asked and its reply has been delivered. */
    public void await(String endpoint) {
        // Any earlier request to the endpoint satisfies the wait at once, so it cannot tell a new
        // request from an old one. The looper is pumped in 20 ms steps for up to 10 s, then 300 ms
        // more so the reply's callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && find(endpoint) == null) {
            idle(20);
        }
        if (find(endpoint) == null) {
            throw new AssertionError("no request to " + endpoint);
        }
        idle(300);
    }

    /**
     * The form fields (or query parameters) of the last request to the endpoint; a multipart
     * form's parts by name, a file part as ISO-8859-1 text.
     */
    public Map<String, String> fields(String endpoint) {
        RecordedRequest request = find(endpoint);
        if (request == null) {
            throw new AssertionError("no request to " + endpoint);
        }
        return fields(request);
    }

    private static Map<String, String> fields(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Map<String, String> parts = new HashMap<>();
            // clone reads a copy, so the recorded body stays readable for later calls. ISO-8859-1
            // maps each byte to one char, which lets store turn a file part back into the same
            // bytes.
            String body = request.getBody().clone().readString(StandardCharsets.ISO_8859_1);
            // Splits on CRLF, two dashes and the boundary, which is taken after "boundary=" (9
            // characters). The preamble and the closing "--" piece have no name and are skipped.
            for (String part : body.split("\r\n--" + type.substring(type.indexOf("boundary=") + 9))) {
                int name = part.indexOf("name=\"") + 6;
                int head = part.indexOf("\r\n\r\n");
                // A missing name makes indexOf return -1 and name 5, so name > 5 means a name was
                // found. The value starts after the blank line that ends the part's headers.
                if (name > 5 && head > 0) {
                    parts.put(part.substring(name, part.indexOf('"', name)), part.substring(head + 4));
                }
            }
            return parts;
        }
        String body = request.getBody().clone().readUtf8();
        String path = target(request);
        if (path.contains("?")) {
            // Query pairs come first and body pairs after, so "?a=1" with body "a=2&b=3" yields
            // a=2 and b=3; a later duplicate key overwrites an earlier one.
            body = path.substring(path.indexOf('?') + 1) + (body.isEmpty() ? "" : "&" + body);
        }
        Map<String, String> fields = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                // A pair with no '=' maps its decoded name to an empty value.
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return fields;
    }

    /**
     * Counts every recorded request to the endpoint since the rule started, old and new alike.
     */
    public int count(String endpoint) {
        int count = 0;
        for (RecordedRequest request : received) {
            if (endpoint(request).equals(endpoint)) {
                count++;
            }
        }
        return count;
    }

    public boolean asked(String endpoint) {
        return find(endpoint) != null;
    }

    private RecordedRequest find(String endpoint) {
        // Keeps the last match, so fields reads the newest request to the endpoint.
        RecordedRequest last = null;
        for (RecordedRequest request : received) {
            if (endpoint(request).equals(endpoint)) {
                last = request;
            }
        }
        return last;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                idle(20);
            }
        } catch (RuntimeException | Error e) {
            // Unchecked failures from the condition, AssertionError included, pass through
            // unchanged; checked ones are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void idle(long millis) {
        // Runs the ready main-looper tasks, sleeps 10 ms and repeats until the wall-clock time has
        // passed, then runs them once more. The sleeps give the server and network threads time to
        // post their results.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
