/*
 * Shows the signed-in member's service requests in a RecyclerView, with four status tabs and a
 * bottom navigation bar. onCreate wires up the views and tabs, then starts LoadRequestsTask with
 * the membership number from SessionManager; the task fetches JSON off the main thread and fills
 * fullRequestList. filterRequests rebuilds filteredList in place from fullRequestList, and the
 * adapter holds that same list, so each change is followed by notifyDataSetChanged. selectedStatus
 * remembers the chosen tab, so a filter picked before loading ends is applied again once the data
 * arrives.
 */
package com.example.adyaservice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRequestsActivity
        extends AppCompatActivity {

    RecyclerView recyclerView;

    ProgressBar progressBar;

    UserRequestsRecyclerAdapter adapter;

    /**
     * Holds every request from the last successful load. Only LoadRequestsTask refills it;
     * filtering reads it but never changes it.
     */
    ArrayList<JSONObject> fullRequestList =
            new ArrayList<>();

    /**
     * This is the list object handed to the adapter, so it must be cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<JSONObject> filteredList =
            new ArrayList<>();

    TextView tabAll,
            tabPending,
            tabProgress,
            tabComplete;

    /**
     * Matches the tab highlighted at startup, and is compared ignoring case with each request's
     * "status" field.
     */
    private String selectedStatus = "ALL";

    private static final String API_PATH =
            "/service/api/get_user_requests.php?membership_number=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_requests);

        recyclerView =
                findViewById(R.id.recyclerRequests);

        progressBar =
                findViewById(R.id.progressBar);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(this)
        );

        /* TAB BUTTONS */

        tabAll =
                findViewById(R.id.tabAll);

        tabPending =
                findViewById(R.id.tabPending);

        tabProgress =
                findViewById(R.id.tabProgress);

        tabComplete =
                findViewById(R.id.tabComplete);

        setupBottomNav();

        // The adapter is attached before any data arrives, so the screen starts with an empty list
        // until the task finishes.
        adapter =
                new UserRequestsRecyclerAdapter(
                        filteredList
                );

        recyclerView.setAdapter(adapter);

        /* TAB CLICKS */

        tabAll.setOnClickListener(v -> {

            setTabSelected(tabAll);

            filterRequests("ALL");
        });

        tabPending.setOnClickListener(v -> {

            setTabSelected(tabPending);

            filterRequests("PENDING");
        });

        tabProgress.setOnClickListener(v -> {

            setTabSelected(tabProgress);

            // This also matches a server value of "in_progress", because filterRequests ignores
            // case.
            filterRequests("IN_PROGRESS");
        });

        tabComplete.setOnClickListener(v -> {

            setTabSelected(tabComplete);

            filterRequests("COMPLETED");
        });

        /* DEFAULT SELECTED */

        setTabSelected(tabAll);

        /* LOAD REQUESTS */

        SessionManager session =
                new SessionManager(this);

        String membershipNumber =
                session.getMembershipNumber();

        // Started last because the task's main-thread callbacks use progressBar, filteredList and
        // adapter, which are all set up above.
        new LoadRequestsTask()
                .execute(membershipNumber);
    }

    /* ================= TAB SELECT ================= */

    private void setTabSelected(TextView selected) {

        // All four tabs are reset to the unselected background and grey text first, so only the
        // tab passed in ends up highlighted, whichever tab was selected before.
        tabAll.setBackgroundResource(
                R.drawable.bg_tab_unselected
        );

        tabPending.setBackgroundResource(
                R.drawable.bg_tab_unselected
        );

        tabProgress.setBackgroundResource(
                R.drawable.bg_tab_unselected
        );

        tabComplete.setBackgroundResource(
                R.drawable.bg_tab_unselected
        );

        tabAll.setTextColor(0xFF6B7280);

        tabPending.setTextColor(0xFF6B7280);

        tabProgress.setTextColor(0xFF6B7280);

        tabComplete.setTextColor(0xFF6B7280);

        selected.setBackgroundResource(
                R.drawable.bg_tab_selected
        );

        selected.setTextColor(0xFFFFFFFF);
    }

    /* ================= FILTER ================= */

    private void filterRequests(String status) {

        // Stored before filtering so that onPostExecute can apply this tab again after a later
        // load.
        selectedStatus = status;

        filteredList.clear();

        // "ALL" copies the full list. Any other value keeps only requests whose status equals it
        // ignoring case, so "pending" is kept under PENDING. A missing status becomes "", which
        // matches no tab except ALL.
        if (status.equals("ALL")) {

            filteredList.addAll(fullRequestList);

        } else {

            for (JSONObject obj : fullRequestList) {

                String reqStatus =
                        obj.optString(
                                "status",
                                ""
                        );

                if (reqStatus.equalsIgnoreCase(status)) {

                    filteredList.add(obj);
                }
            }
        }

        adapter.notifyDataSetChanged();

        // This also fires when a tab is tapped before loading ends, because fullRequestList is
        // still empty at that point.
        if (filteredList.isEmpty()) {

            Toast.makeText(
                    this,
                    "No requests found",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private void setupBottomNav() {

        BottomNavigationView nav =
                findViewById(R.id.bottomNavigation);

        // Set before the listener is registered, so marking this tab does not trigger a
        // navigation.
        nav.setSelectedItemId(R.id.nav_requests);

        nav.setOnItemSelectedListener(item -> {

            int id = item.getItemId();

            // Home and Services finish this activity after starting their screen, while Profile
            // leaves it on the back stack; the current tab returns true and does nothing.
            if (id == R.id.nav_home) {

                startActivity(
                        new Intent(this, HomeActivity.class)
                );

                finish();

                return true;
            }

            else if (id == R.id.nav_services) {

                startActivity(
                        new Intent(this, ServicesActivity.class)
                );

                finish();

                return true;
            }

            else if (id == R.id.nav_requests) {

                return true;
            }

            else if (id == R.id.nav_profile) {

                startActivity(
                        new Intent(this, ProfileActivity.class)
                );

                return true;
            }

            // Returning false for an unknown id leaves the bar's selection unchanged.
            return false;
        });
    }

    /* ================= FETCH REQUESTS ================= */

    class LoadRequestsTask
            extends AsyncTask<String, Void, String> {

        /**
         * Runs on the main thread before the request starts, so the spinner is visible while
         * doInBackground works.
         */
        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(android.view.View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // params[0] is the membership number. It is appended as is after the query key
                // that ends API_PATH, on the address from Portal.url.
                URL url =
                        new URL(Portal.url(API_PATH) + params[0]);

                HttpURLConnection conn =
                        (HttpURLConnection)
                                url.openConnection();

                conn.setRequestMethod("GET");

                BufferedReader reader =
                        new BufferedReader(
                                new InputStreamReader(
                                        conn.getInputStream()
                                )
                        );

                StringBuilder response =
                        new StringBuilder();

                String line;

                // Lines are joined without separators, which the JSON parser later tolerates.
                while ((line = reader.readLine()) != null) {

                    response.append(line);
                }

                reader.close();

                return response.toString();

            } catch (Exception e) {

                // Any exception, including an error HTTP status that makes getInputStream throw,
                // becomes null, which onPostExecute reports as a load failure.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Hidden first so the spinner goes away on success, on network failure and on a parse
            // error alike.
            progressBar.setVisibility(android.view.View.GONE);

            if (result == null) {

                Toast.makeText(
                        UserRequestsActivity.this,
                        "Failed to load requests",
                        Toast.LENGTH_SHORT
                ).show();

                return;
            }

            try {

                JSONObject json =
                        new JSONObject(result);

                // The response must be an object holding a "service_requests" array. If parsing or
                // this lookup throws, the clears below have not run yet, so both lists keep their
                // previous contents.
                JSONArray array =
                        json.getJSONArray(
                                "service_requests"
                        );

                // Both lists are emptied so that a reload replaces rows instead of appending to
                // them.
                fullRequestList.clear();
                filteredList.clear();

                for (int i = 0; i < array.length(); i++) {

                    fullRequestList.add(
                            array.getJSONObject(i)
                    );
                }

                // Shows every request, matching the ALL tab selected in onCreate, or the tab that
                // was tapped while loading.
                filteredList.addAll(fullRequestList);

                adapter.notifyDataSetChanged();

                // If the user switched tabs during the load, filterRequests rebuilds filteredList
                // for that status and notifies the adapter again.
                if (!selectedStatus.equals("ALL")) filterRequests(selectedStatus);

            } catch (Exception e) {

                Toast.makeText(
                        UserRequestsActivity.this,
                        "Invalid response",
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }
}
