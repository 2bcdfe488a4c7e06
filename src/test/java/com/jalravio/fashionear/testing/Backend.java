package com.jalravio.fashionear.testing;

import org.junit.rules.ExternalResource;

import java.io.IOException;

import backend.StandInServer;

/**
 * Gives a test a fresh stand-in backend (stubs/backend/StandInServer) on a free port, with the
 * JVM's HTTP proxy pointed at it, so that every address the app names reaches it. Use it as a rule
 * ({@code @Rule public Backend backend = new Backend();}) or call start() and stop() from
 * {@code @Before} and {@code @After}; start it before any app code runs.
 */
public class Backend extends ExternalResource {
    private StandInServer server;

    public StandInServer start() throws IOException {
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        System.clearProperty("http.nonProxyHosts");
        return server;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The running server: lastSmsCode(phone), feedback(), collected(userId, type), readMessages(), userImage(phone), add(key, json). */
    public StandInServer server() {
        return server;
    }

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        stop();
    }
}
