package com.example.adyaservice;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Wires layout_bottom_nav for Home, Services and Profile as UserRequestsActivity wires its own.
 */
final class BottomNav {

    private BottomNav() {}

    static void setup(AppCompatActivity activity, int selectedId) {

        BottomNavigationView nav = activity.findViewById(R.id.bottomNavigation);

        // Set before the listener is attached, so marking this screen's item navigates nowhere.
        nav.setSelectedItemId(selectedId);

        nav.setOnItemSelectedListener(item -> {

            int id = item.getItemId();

            if (id == selectedId) {
                return true;
            }

            Class<?> target =
                    id == R.id.nav_home ? HomeActivity.class
                    : id == R.id.nav_services ? ServicesActivity.class
                    : id == R.id.nav_requests ? UserRequestsActivity.class
                    : id == R.id.nav_profile ? ProfileActivity.class
                    : null;

            if (target == null) {
                return false;
            }

            activity.startActivity(new Intent(activity, target));

            // Profile opens on top, so Back returns; the others replace this screen.
            if (id != R.id.nav_profile) {
                activity.finish();
            }

            return true;
        });
    }
}
