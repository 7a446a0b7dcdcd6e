package com.zalteno.dhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalteno.dhamma.api.MainApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * The app's server, played by MockWebServer over HTTPS: the JVM's proxy settings tunnel the app's
 * requests for its fixed host here, and its trust store holds this server's certificate. A path
 * with no answer set gets a 404.
 */
class Backend extends ExternalResource {

    private static final HeldCertificate CERTIFICATE =
            new HeldCertificate.Builder().addSubjectAlternativeName("backend.example").build();
    /** The JVM's trust store, holding CERTIFICATE; written once. */
    private static File trustStore;

    final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();
    private volatile CountDownLatch held = new CountDownLatch(0);

    @Override
    protected void before() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getMethod().equals("CONNECT")) {
                    return peek();
                }
                held.await(5, TimeUnit.SECONDS);
                MockResponse answer = answers.get(path(request));
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build().sslSocketFactory(), true);
        server.start();
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        if (trustStore == null) {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("backend", CERTIFICATE.certificate());
            trustStore = File.createTempFile("backend", ".p12");
            trustStore.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trust.store(out, "dhamma".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "dhamma");
        }
        MainApi.retrofit = null;
    }

    @Override
    protected void after() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    void answer(String path, String json) {
        answers.put(path, new MockResponse().setBody(json));
    }

    void answer(String path, int code) {
        answers.put(path, new MockResponse().setResponseCode(code));
    }

    /** Holds every answer until {@link #release()}, so that the app can be left first. */
    void hold() {
        held = new CountDownLatch(1);
    }

    void release() {
        held.countDown();
    }

    /** The next request for the path, skipping others; fails after 5 s. */
    RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue("no request for " + path, request != null);
        } while (request.getRequestUrl() == null || !path(request).equals(path));
        return request;
    }

    static String path(RecordedRequest request) {
        return request.getRequestUrl().encodedPath();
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
