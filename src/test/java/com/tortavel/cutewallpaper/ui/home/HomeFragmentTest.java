/*
 * Robolectric tests for the home tab, which lists the newest pictures first in pages of 15. Setup
 * starts MainActivity on the home tab and finds the HomeFragment in R.id.container. It writes 20
 * Cats pictures through the fragment's own Write and then pulls to refresh so they appear. The
 * shared fields let each test reach the same activity, fragment, spinner and list. They also cover
 * hiding the navigation bar on scroll and the extras a tapped card passes on.
 */
package com.tortavel.cutewallpaper.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.FirebaseFirestore;
import com.tortavel.cutewallpaper.MainActivity;
import com.tortavel.cutewallpaper.Offline;
import com.tortavel.cutewallpaper.R;
import com.tortavel.cutewallpaper.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Offline.class, instrumentedPackages = "com.google.android.gms.tasks")
public class HomeFragmentTest {
    MainActivity activity;
    HomeFragment fragment;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    @Before
    public void writeTwentyPictures() throws Exception {
        Offline.on = false;
        FirebaseFirestore.getInstance().clearPersistence();
        activity = Screens.startOnTab(R.id.navigation_home);
        fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (int i = 0; i < 20; i++) {
            // Written in order picture0 to picture19, so newest-first order runs from picture19
            // down to picture0.
            fragment.Write("Cats", "picture" + i);
        }
        swipeRefreshLayout = activity.findViewById(R.id.swipehome);
        recyclerView = activity.findViewById(R.id.lastestrecy);
        Screens.pull(swipeRefreshLayout);
    }

    @Test
    public void showsNewestFirstFifteenAtATimeAndANewPictureLeads() throws Exception {
        assertFalse(swipeRefreshLayout.isRefreshing());
        List<String> newestFirst = new ArrayList<>();
        for (int i = 19; i >= 0; i--) {
            newestFirst.add("picture" + i);
        }
        // The first page is the 15 newest, picture19 down to picture5. Scrolling to the end adds
        // the last 5.
        assertEquals(newestFirst.subList(0, 15), Screens.urls(recyclerView));
        Screens.scrollToEnd(recyclerView);
        assertEquals(newestFirst, Screens.urls(recyclerView));

        // A new "Dogs" picture is newer than all the rest. After the pull it heads the list, and
        // the list is cut back to one page.
        fragment.Write("Dogs", "picture20");
        Screens.pull(swipeRefreshLayout);
        List<String> urls = Screens.urls(recyclerView);
        assertEquals(15, urls.size());
        assertEquals("picture20", urls.get(0));
    }

    @Test
    public void keepsItsListWhenOfflineOrStillLoading() throws Exception {
        // Offline, neither a scroll to the end nor a pull changes the 15 shown, and the spinner
        // stops.
        Offline.on = true;
        Screens.scrollToEnd(recyclerView);
        Screens.pull(swipeRefreshLayout);
        assertFalse(swipeRefreshLayout.isRefreshing());
        assertEquals(15, Screens.urls(recyclerView).size());

        Offline.on = false;
        fragment.Write("Dogs", "picture20");
        Screens.pull(swipeRefreshLayout, recyclerView);
        assertEquals("picture20", Screens.urls(recyclerView).get(0));
    }

    @Test
    public void scrollingDownHidesTheNavigationAndScrollingUpShowsIt() {
        View navView = activity.findViewById(R.id.nav_view);
        // Scrolling down 300 pixels hides nav_view, and scrolling back up 100 pixels shows it
        // again.
        recyclerView.scrollBy(0, 300);
        assertEquals(View.GONE, navView.getVisibility());
        recyclerView.scrollBy(0, -100);
        assertEquals(View.VISIBLE, navView.getVisibility());
    }

    @Test
    public void tappingACardOpensItsPicture() {
        // Position 1 in newest-first order is picture18. Its "cate" extra carries the category it
        // was written under.
        Intent intent = Screens.tapCard(recyclerView, 1);
        assertEquals("picture18", intent.getStringExtra("url"));
        assertEquals("Cats", intent.getStringExtra("cate"));
    }
}
