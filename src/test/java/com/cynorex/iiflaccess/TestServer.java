package com.cynorex.iiflaccess;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.MatrixApi;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in once on a free loopback port and points the app's settings at it. */
final class TestServer {
    static StubServer server;

    private TestServer() {
    }

    /** The server with its data as shipped. */
    static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer(new File("stubs/server"));
            String base = "http://127.0.0.1:" + server.start(0);
            MatrixApi.baseUrl = base;
            MatrixApi.conferenceServiceUrl = base + "/ConferenceMatrix/MatrixService";
            MatrixApi.roadshowServiceUrl = base + "/Roadshow/RoadshowService";
        } else {
            server.reset();
        }
        return server;
    }

    /** Runs the main looper, letting background work finish, until the condition holds (10 s at most). */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
