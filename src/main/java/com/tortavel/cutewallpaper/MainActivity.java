/*
 * Keeps one tab fragment in R.id.container, chosen by the bottom navigation. Each tap on an item
 * builds a new fragment and replaces whatever the container held. On a first start, selecting the
 * home item runs that same listener, so the Latest tab comes up with no separate setup. Vibrated
 * is a static helper that buzzes the device for the given milliseconds.
 */
package com.tortavel.cutewallpaper;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tortavel.cutewallpaper.ui.dashboard.DashboardFragment;
import com.tortavel.cutewallpaper.ui.home.HomeFragment;
import com.tortavel.cutewallpaper.ui.notifications.NotificationsFragment;

/**
 * Hosts the three tabs, Latest, Random and Categories, behind a bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Set before setSelectedItemId below, because that call fires this listener to show the
        // first tab.
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment;
                // Any id other than dashboard and notifications, navigation_home included, falls
                // to the Latest tab.
                switch (item.getItemId()) {
                    case R.id.navigation_dashboard:
                        fragment = new DashboardFragment();
                        break;
                    case R.id.navigation_notifications:
                        fragment = new NotificationsFragment();
                        break;
                    default:
                        fragment = new HomeFragment();
                        break;
                }
                // replace removes the fragment the container held, so one tab's fragment lives
                // there at a time; commit runs later on the main thread, which is why the tests
                // idle after a tap.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });
        // A first start shows the Latest tab; after a recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            navView.setSelectedItemId(R.id.navigation_home);
        }
    }

    /**
     * ms is widened to long and passed to the single-duration vibrate call as milliseconds.
     */
    public static void Vibrated(Context context, int ms) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
    }
}
