/*
 * Drives the service-request screens under Robolectric against the portal stub that the TestPortal
 * rule starts. The first test goes from the service list through the details sheet to the request
 * screen, uploads a temporary file for each required document, submits, and then checks the new
 * row in the member's request list. The second test shows the sheet directly, recreates its host
 * and closes it. Each next activity is built from the intent the previous one started. Steps that
 * wait on an HTTP reply use waitFor; steps that only post UI work idle the main looper once.
 */
package com.example.adyaservice;

import static com.example.adyaservice.TestPortal.row;
import static com.example.adyaservice.TestPortal.text;
import static com.example.adyaservice.TestPortal.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Starts a stub on a free port before each test and stops it after, and each start re-reads
     * the seed, so every test begins from the same store and request numbering.
     */
    @Rule
    public TestPortal portal = new TestPortal();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the screens built below act for member 2, M1002, without going
        // through sign-in.
        new SessionManager(RuntimeEnvironment.getApplication()).createSession(2, "M1002", "Ravi Kumar");
    }

    @Test
    public void requestingAServiceUploadsEachDocumentThenSubmits() throws Exception {
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        RecyclerView list = services.findViewById(R.id.recyclerServices);
        // The list fills from an HTTP reply on another thread, so waitFor keeps idling the main
        // looper until the adapter holds three services.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        row(list, 0).performClick();
        // Showing the sheet goes through a fragment transaction, so the looper is idled before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = services.getSupportFragmentManager().findFragmentByTag("SERVICE_DETAILS").getView();
        assertEquals("Estimated Time: 5 Days", text(sheet, R.id.tvEstimatedTime));
        assertEquals("2 document(s) required", text(sheet, R.id.tvRequiredDocs));
        sheet.findViewById(R.id.btnRequestService).performClick();

        Intent request = shadowOf(services).getNextStartedActivity();
        RequestServiceActivity activity =
                Robolectric.buildActivity(RequestServiceActivity.class, request).setup().get();
        RecyclerView docs = activity.findViewById(R.id.recyclerRequiredDocs);
        waitFor(() -> docs.getAdapter().getItemCount() == 2);
        assertEquals("Birth Certificate", ((TextView) activity.findViewById(R.id.tvServiceName)).getText());

        activity.findViewById(R.id.btnSubmitRequest).performClick();
        assertEquals("Please upload all required documents", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // For each of the two documents, the click starts an activity for result, and that request
        // is then answered with a three-byte temporary file, as a picker would answer it.
        for (int i = 0; i < 2; i++) {
            row(docs, i).findViewById(R.id.btnUploadDoc).performClick();
            File file = folder.newFile("doc" + i + ".pdf");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // This is a copy of i, because the lambdas below may capture only an effectively final
            // variable.
            int row = i;
            waitFor(() -> "Uploaded".contentEquals(upload(docs, row).getText()));
            assertFalse(upload(docs, row).isEnabled());
        }

        activity.findViewById(R.id.btnSubmitRequest).performClick();
        waitFor(activity::isFinishing);
        // The stub numbers a request as SR- followed by 1000 plus the list size after the add, so
        // SR-1007 holds only if six requests were stored before this submit.
        assertEquals("Request submitted: SR-1007", ShadowToast.getTextOfLatestToast());

        Intent mine = shadowOf(activity).getNextStartedActivity();
        UserRequestsActivity requests = Robolectric.buildActivity(UserRequestsActivity.class, mine).setup().get();
        RecyclerView rows = requests.findViewById(R.id.recyclerRequests);
        // The stub lists a member's requests in the order they were added, so the new request is
        // the last of the two rows, at index 1.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Request: SR-1007", text(row(rows, 1), R.id.tvRequestNumber));
        assertEquals("Pending", text(row(rows, 1), R.id.tvStatus));
    }

    @Test
    public void theSheetShowsMissingEstimateAndNoDocumentsOutlivesRecreationAndCloses() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        new ServiceDetailsBottomSheet("3", "Membership Card", "A card", "", 0)
                .show(home.get().getSupportFragmentManager(), "SERVICE_DETAILS");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreate rebuilds HomeActivity, and the sheet is then fetched from the new instance, so
        // the texts checked below must survive the rebuild.
        home.recreate();
        HomeActivity host = home.get();
        ServiceDetailsBottomSheet sheet =
                (ServiceDetailsBottomSheet) host.getSupportFragmentManager().findFragmentByTag("SERVICE_DETAILS");

        assertEquals("Membership Card", text(sheet.getView(), R.id.tvServiceName));
        assertEquals("Estimated Time: -", text(sheet.getView(), R.id.tvEstimatedTime));
        assertEquals("No documents required", text(sheet.getView(), R.id.tvRequiredDocs));
        sheet.getView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("SERVICE_DETAILS"));
    }

    private static Button upload(RecyclerView docs, int position) {
        return row(docs, position).findViewById(R.id.btnUploadDoc);
    }
}
