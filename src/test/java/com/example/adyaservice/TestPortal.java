package com.example.adyaservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import portal.PortalStub;

/**
 * A test's own portal stub on a free port, with portal.url pointing at it, and the waits and
 * looks that the tests share.
 */
final class TestPortal extends ExternalResource {

    private PortalStub stub;

    @Override
    protected void before() throws Throwable {
        stub = PortalStub.start(0);
        System.setProperty("portal.url", "http://127.0.0.1:" + stub.port());
    }

    @Override
    protected void after() {
        stub.stop();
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

    /** The laid-out row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
