package com.example.adyaservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import portal.PortalStub;

/** Starts the portal stub for a test and waits for the app's network answers. */
final class TestPortal {

    private TestPortal() {}

    /** A fresh stub on a free port, with portal.url pointing at it. */
    static PortalStub start() throws IOException {
        PortalStub stub = PortalStub.start(0);
        System.setProperty("portal.url", "http://127.0.0.1:" + stub.port());
        return stub;
    }

    /** Runs the main looper until condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
