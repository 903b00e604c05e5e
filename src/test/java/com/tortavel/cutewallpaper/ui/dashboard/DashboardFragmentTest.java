/*
 * Robolectric tests for the dashboard tab of MainActivity, which lists every picture in pages of
 * 15. Setup empties the store and writes 20 Cats pictures, recording their names in written. The
 * tests check paging, that a tapped card passes its url on, and that going offline or pulling to
 * refresh while a load is running leaves a single page.
 */
package com.tortavel.cutewallpaper.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.GridLayoutManager;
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

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Offline.class, instrumentedPackages = "com.google.android.gms.tasks")
public class DashboardFragmentTest {
    /**
     * JUnit makes a fresh instance for each test, so this set holds just the 20 names written by
     * setup.
     */
    HashSet<String> written = new HashSet<>();

    @Before
    public void writeTwentyPictures() {
        Offline.on = false;
        FirebaseFirestore.getInstance().clearPersistence();
        for (int i = 0; i < 20; i++) {
            Screens.write("Cats", "picture" + i);
            written.add("picture" + i);
        }
    }

    @Test
    public void listsAllPicturesFifteenAtATime() throws Exception {
        MainActivity activity = Screens.startOnTab(R.id.navigation_dashboard);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipedasboard)).isRefreshing());
        RecyclerView recyclerView = activity.findViewById(R.id.kesfetrecy);
        assertEquals(15, Screens.urls(recyclerView).size());
        Screens.scrollToEnd(recyclerView);
        List<String> urls = Screens.urls(recyclerView);
        assertEquals(20, urls.size());
        // Compares the names as sets, so the order of the list is not checked, only that the 20
        // names match exactly.
        assertEquals(written, new HashSet<>(urls));

        int shown = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Taps the first visible card and expects the started intent's "url" extra to be that
        // card's url.
        assertEquals(urls.get(shown), Screens.tapCard(recyclerView, shown).getStringExtra("url"));
    }

    @Test
    public void keepsItsListWhenOfflineOrStillLoading() throws Exception {
        // Starting offline must still stop the spinner. Going online and pulling then loads one
        // page of 15.
        Offline.on = true;
        MainActivity activity = Screens.startOnTab(R.id.navigation_dashboard);
        SwipeRefreshLayout swipeRefreshLayout = activity.findViewById(R.id.swipedasboard);
        RecyclerView recyclerView = activity.findViewById(R.id.kesfetrecy);
        assertFalse(swipeRefreshLayout.isRefreshing());
        Offline.on = false;
        Screens.pull(swipeRefreshLayout);
        // Offline again, scrolling to the end loads nothing more, so the page stays at 15.
        Offline.on = true;
        Screens.scrollToEnd(recyclerView);
        assertEquals(15, Screens.urls(recyclerView).size());

        Offline.on = false;
        // A pull with the list scrolled during the load still ends on the first 15 only.
        Screens.pull(swipeRefreshLayout, recyclerView);
        assertEquals(15, Screens.urls(recyclerView).size());
    }
}
