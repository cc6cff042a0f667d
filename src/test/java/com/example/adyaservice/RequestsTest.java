package com.example.adyaservice;

import static com.example.adyaservice.TestPortal.row;
import static com.example.adyaservice.TestPortal.text;
import static com.example.adyaservice.TestPortal.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    @Rule
    public TestPortal portal = new TestPortal();

    @Before
    public void setUp() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).createSession(1, "M1001", "Asha Rao");
    }

    @Test
    public void myRequestsListsTheMembersRequestsAndOpensDetailsAndChat() throws Exception {
        UserRequestsActivity activity = Robolectric.buildActivity(UserRequestsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerRequests);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        BottomNavigationView nav = activity.findViewById(R.id.bottomNavigation);
        assertEquals(R.id.nav_requests, nav.getSelectedItemId());
        assertEquals("Pending", status(list, 0));
        assertEquals("In Progress", status(list, 1));
        assertEquals("Completed", status(list, 2));
        assertEquals("Cancelled", status(list, 3));
        assertEquals("Cancelled", status(list, 4));

        row(list, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("SR-1002", details.getStringExtra("service_number"));

        RequestDetailsActivity detailsActivity =
                Robolectric.buildActivity(RequestDetailsActivity.class, details).setup().get();
        View chat = detailsActivity.findViewById(R.id.btnChatProvider);
        waitFor(chat::isEnabled);
        assertEquals("Address Proof Letter", text(detailsActivity.getWindow().getDecorView(), R.id.tvServiceName));
        assertEquals("Status: in_progress", text(detailsActivity.getWindow().getDecorView(), R.id.tvStatus));
        assertEquals("2026-11-20 09:30:00", text(detailsActivity.getWindow().getDecorView(), R.id.tvDate));

        chat.performClick();
        Intent chatIntent = shadowOf(detailsActivity).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals(2, chatIntent.getIntExtra("request_id", 0));
    }

    @Test
    public void eachTabKeepsJustItsStatusAndAnEmptyTabSaysSo() throws Exception {
        UserRequestsActivity activity = Robolectric.buildActivity(UserRequestsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerRequests);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        activity.findViewById(R.id.tabProgress).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("In Progress", status(list, 0));
        activity.findViewById(R.id.tabComplete).performClick();
        assertEquals("Completed", status(list, 0));
        activity.findViewById(R.id.tabAll).performClick();
        assertEquals(5, list.getAdapter().getItemCount());

        new SessionManager(activity).createSession(2, "M1002", "Ravi Kumar");
        UserRequestsActivity other = Robolectric.buildActivity(UserRequestsActivity.class).setup().get();
        RecyclerView otherList = other.findViewById(R.id.recyclerRequests);
        waitFor(() -> otherList.getAdapter().getItemCount() == 1);
        other.findViewById(R.id.tabComplete).performClick();
        assertEquals(0, otherList.getAdapter().getItemCount());
        assertEquals("No requests found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBodyWithoutRequestsOrAFailedLoadGetsItsToast() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        empty.start();
        try {
            System.setProperty("portal.url", "http://127.0.0.1:" + empty.getAddress().getPort());
            Robolectric.buildActivity(UserRequestsActivity.class).setup();
            waitFor(() -> "Invalid response".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            empty.stop(0);
        }
        Robolectric.buildActivity(UserRequestsActivity.class).setup();
        waitFor(() -> "Failed to load requests".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String status(RecyclerView list, int position) {
        return text(row(list, position), R.id.tvStatus);
    }
}
