/*
 * Keeps the logged-in user's id, membership number and name in a private SharedPreferences file,
 * written by createSession and wiped by logout. One editor is made in the constructor and reused
 * for every write; apply writes to disk in the background while the in-memory values change at
 * once, so reads right after a write see the new values.
 */
package com.example.adyaservice;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private static final String PREF_NAME = "ADYA_SESSION";

    // Session keys
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_MEMBERSHIP = "membership_no";
    private static final String KEY_NAME = "name";
    private static final String KEY_LOGGED_IN = "logged_in";

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    // ---------------- SAVE SESSION ----------------
    public void createSession(int userId, String membershipNo, String name) {
        editor.putInt(KEY_USER_ID, userId);
        editor.putString(KEY_MEMBERSHIP, membershipNo);
        editor.putString(KEY_NAME, name);
        editor.putBoolean(KEY_LOGGED_IN, true);
        editor.apply();
    }

    // ---------------- CHECK LOGIN ----------------
    public boolean isLoggedIn() {
        // Needs both the flag and a stored membership number; after logout neither exists, so the
        // result is false.
        return prefs.getBoolean(KEY_LOGGED_IN, false)
                && prefs.contains(KEY_MEMBERSHIP);
    }

    // ---------------- GETTERS ----------------
    public int getUserId() {
        // Returns 0 when no session has been stored.
        return prefs.getInt(KEY_USER_ID, 0);
    }

    public String getMembershipNumber() {
        return prefs.getString(KEY_MEMBERSHIP, "");
    }

    public String getName() {
        return prefs.getString(KEY_NAME, "");
    }

    // ---------------- LOGOUT ----------------
    public void logout() {
        editor.clear();
        editor.apply();
    }
}
