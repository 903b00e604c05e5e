/*
 * Checks MainActivity's bottom navigation and the star button on each tab. The first test reads
 * the fragment in R.id.container after each tab switch; its last part adds a picture and switches
 * three times without idling, so fragments start and go before their query results come, and the
 * last tab must still be the one shown. The second starts each tab twice, first when only the web
 * link has a handler, then when the market link has one too, and expects the star to start that
 * link.
 */
package com.tortavel.cutewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tortavel.cutewallpaper.ui.dashboard.DashboardFragment;
import com.tortavel.cutewallpaper.ui.home.HomeFragment;
import com.tortavel.cutewallpaper.ui.notifications.NotificationsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnLatestAndEachTabShowsItsFragment() {
        MainActivity activity = Screens.startOnTab(R.id.navigation_home);
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Titles come from the menu resource, in this order.
        assertEquals(3, menu.size());
        assertEquals("Latest", menu.getItem(0).getTitle());
        assertEquals("Random", menu.getItem(1).getTitle());
        assertEquals("Categories", menu.getItem(2).getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        // Clicking the item view selects it, which runs MainActivity's listener; idle lets the
        // queued commit run.
        activity.findViewById(R.id.navigation_dashboard).performClick();
        Screens.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DashboardFragment);
        activity.findViewById(R.id.navigation_notifications).performClick();
        Screens.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationsFragment);
        activity.findViewById(R.id.navigation_home).performClick();
        Screens.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        // tabs left before their pictures come
        Screens.write("Cats", "picture0");
        // No idle between taps: the three replaces queue up and run in order on the next idle.
        activity.findViewById(R.id.navigation_dashboard).performClick();
        activity.findViewById(R.id.navigation_home).performClick();
        activity.findViewById(R.id.navigation_notifications).performClick();
        Screens.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationsFragment);
    }

    @Test
    public void eachTabsStarOpensTheStoreAppOrElseTheWebPage() {
        String web = "http://play.google.com/store/apps/details?id=com.tortavel.cutewallpaper";
        String market = "market://details?id=com.tortavel.cutewallpaper";
        // With this on, startActivity fails when no app resolves the intent, so the star's choice
        // of link depends on what is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // First only a browser takes the store's links, then the store app too.
        for (String link : new String[]{web, market}) {
            // Registrations add up: in the second round both links have a handler.
            handle(link);
            for (int tab : new int[]{R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications}) {
                MainActivity activity = Screens.startOnTab(tab);
                activity.findViewById(R.id.star).performClick();
                // getNextStartedActivity takes the intent off the queue, so each tab checks only
                // its own.
                assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
            }
        }
    }

    /** Installs an app that takes the link. */
    private static void handle(String uri) {
        // A ResolveInfo with an activity is enough for the shadow package manager to resolve the
        // intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }
}
