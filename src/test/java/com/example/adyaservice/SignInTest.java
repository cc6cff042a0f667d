/*
 * Checks sign-in, the kept session, logout and bottom navigation under Robolectric against the
 * portal stub from the TestPortal rule. After a sign-in as M1001, a freshly built Login must
 * finish straight into Home, and Profile must show the member. After logout, Login must stay open.
 * A failed sign-in must leave Login open and start nothing. The bottom bar must open Profile on
 * top of Home and replace Home with the request list.
 */
package com.example.adyaservice;

import static com.example.adyaservice.TestPortal.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public TestPortal portal = new TestPortal();

    @Test
    public void signInGreetsTheMemberAndLogoutReturnsToSignIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etMembership)).setText("M1001");
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes only after the stub's reply arrives, so the test waits on isFinishing
        // rather than idling once.
        waitFor(login::isFinishing);

        Intent home = shadowOf(login).getNextStartedActivity();
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("Hello, Asha Rao", text(homeActivity, R.id.tvHello));

        // A new Login built with no input finishes during setup and starts Home, which shows that
        // the session saved by sign-in is read on create.
        LoginActivity restarted = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(restarted.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Asha Rao", text(profile, R.id.tvMemberName));
        assertEquals("Membership No: M1001", text(profile, R.id.tvMembership));
        profile.findViewById(R.id.btnLogout).performClick();

        Intent out = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
        // The flag is tested as a bit, so other flags on the intent do not matter.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After logout a new Login no longer redirects, so the session is gone.
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }

    @Test
    public void anEmptyOrUnknownNumberStaysOnSignIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        // The toast is checked without waiting, so an empty field must be rejected within the
        // click itself, before any HTTP call.
        assertEquals("Enter your membership number", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etMembership)).setText("Z999");
        login.findViewById(R.id.btnLogin).performClick();
        // The stub answers an unknown number with success false and this message, which arrives
        // asynchronously.
        waitFor(() -> "Invalid membership number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void bottomNavigationOpensProfileOnTopAndReplacesTheScreenOtherwise() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        assertEquals(R.id.nav_home, nav.getSelectedItemId());

        nav.setSelectedItemId(R.id.nav_profile);
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Profile opens on top, so Home is not finishing; the request list below replaces Home,
        // which then finishes.
        assertFalse(home.isFinishing());

        nav.setSelectedItemId(R.id.nav_requests);
        assertEquals(UserRequestsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return TestPortal.text(activity.getWindow().getDecorView(), id);
    }
}
