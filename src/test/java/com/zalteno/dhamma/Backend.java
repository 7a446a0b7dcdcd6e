package com.zalteno.dhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalteno.dhamma.api.MainApi;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * The app's server, played by MockWebServer: the JVM's proxy settings send the app's requests for
 * its fixed host here. A path with no answer set gets a 404.
 */
class Backend extends ExternalResource {

    final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();
    private volatile CountDownLatch held = new CountDownLatch(0);

    @Override
    protected void before() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                held.await(5, TimeUnit.SECONDS);
                MockResponse answer = answers.get(path(request));
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        MainApi.retrofit = null;
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    void answer(String path, String json) {
        answers.put(path, new MockResponse().setBody(json));
    }

    /** Holds every answer until {@link #release()}, so that the app can be left first. */
    void hold() {
        held = new CountDownLatch(1);
    }

    void release() {
        held.countDown();
    }

    void answer(String path, int code) {
        answers.put(path, new MockResponse().setResponseCode(code));
    }

    /** The next request for the path, skipping others; fails after 5 s. */
    RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue("no request for " + path, request != null);
        } while (!path(request).equals(path));
        return request;
    }

    static String path(RecordedRequest request) {
        return HttpUrl.get(request.getRequestLine().split(" ")[1]).encodedPath();
    }

    /** Starts the app from its launcher activity and lets its requests finish. */
    static MainActivity startApp() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until no request of the app is running and their callbacks ran. */
    static void settle() throws InterruptedException {
        OkHttpClient client = (OkHttpClient) MainApi.retrofit.callFactory();
        for (int i = 0; i < 250 && client.dispatcher().runningCallsCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(0, client.dispatcher().runningCallsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
