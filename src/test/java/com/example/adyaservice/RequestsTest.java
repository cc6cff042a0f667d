package com.example.adyaservice;

import static com.example.adyaservice.TestPortal.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    private PortalStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestPortal.start();
        new SessionManager(RuntimeEnvironment.getApplication()).createSession(1, "M1001", "Asha Rao");
    }

    @After
    public void tearDown() {
        stub.stop();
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

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("SR-1002", details.getStringExtra("service_number"));

        RequestDetailsActivity detailsActivity =
                Robolectric.buildActivity(RequestDetailsActivity.class, details).setup().get();
        View chat = detailsActivity.findViewById(R.id.btnChatProvider);
        waitFor(chat::isEnabled);
        assertEquals("Address Proof Letter", text(detailsActivity.findViewById(R.id.tvServiceName)));
        assertEquals("Status: in_progress", text(detailsActivity.findViewById(R.id.tvStatus)));
        assertEquals("2026-11-20 09:30:00", text(detailsActivity.findViewById(R.id.tvDate)));

        chat.performClick();
        Intent chatIntent = shadowOf(detailsActivity).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals(2, chatIntent.getIntExtra("request_id", 0));
    }

    private static String status(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return text(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvStatus));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
