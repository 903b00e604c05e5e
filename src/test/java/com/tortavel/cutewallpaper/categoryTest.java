/*
 * Robolectric tests for the category screen, which is opened with a "cat" extra and shows only
 * that category's pictures. Setup empties the in-memory store and writes 20 pictures. Every fourth
 * one (0, 4, 8, 12 and 16) goes to "Dogs" and the other 15 go to "Cats". open() builds the
 * activity with the extra and calls Screens.idle before handing it back. Offline.on is static and
 * shared by all tests, so setup turns it off again before each one.
 */
package com.tortavel.cutewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Offline.class, instrumentedPackages = "com.google.android.gms.tasks")
public class categoryTest {

    @Before
    public void writePictures() {
        Offline.on = false;
        FirebaseFirestore.getInstance().clearPersistence();
        // With i % 4 == 0 this gives 5 Dogs pictures and 15 Cats pictures.
        for (int i = 0; i < 20; i++) {
            Screens.write(i % 4 == 0 ? "Dogs" : "Cats", "picture" + i);
        }
    }

    private static category open(String cat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), category.class).putExtra("cat", cat);
        category activity = Robolectric.buildActivity(category.class, intent).setup().get();
        Screens.idle();
        return activity;
    }

    @Test
    public void listsOnlyItsPicturesFifteenAtATime() throws Exception {
        List<String> cats = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Screens.write("Cats", "more" + i);
            cats.add("more" + i);
            // Adds only the Cats pictures from setup to the expected list, so it ends with 20
            // "more" names plus 15 others, 35 in all.
            if (i % 4 != 0) {
                cats.add("picture" + i);
            }
        }
        category activity = open("Cats");
        assertEquals("Cats", ((TextView) activity.findViewById(R.id.activcattext)).getText().toString());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.activswipe)).isRefreshing());
        RecyclerView recyclerView = activity.findViewById(R.id.activcat);
        // The first page holds 15 of the 35. Two scrolls to the end load 15 more and then the last
        // 5.
        assertEquals(15, Screens.urls(recyclerView).size());
        Screens.scrollToEnd(recyclerView);
        Screens.scrollToEnd(recyclerView);
        List<String> urls = Screens.urls(recyclerView);
        assertEquals(35, urls.size());
        assertTrue(urls.containsAll(cats));

        // scrolling while a pull to refresh still loads
        Screens.pull((SwipeRefreshLayout) activity.findViewById(R.id.activswipe), recyclerView);
        assertEquals(15, Screens.urls(recyclerView).size());
    }

    @Test
    public void stopsItsSpinnerWhenNothingMatchesOrItIsOfflineAndTheBackViewFinishes() {
        // Runs online for "Birds", which has no documents, and then offline for "Cats". In both
        // cases no adapter is set and the spinner still stops.
        for (boolean offline : new boolean[]{false, true}) {
            Offline.on = offline;
            category activity = open(offline ? "Cats" : "Birds");
            assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.activswipe)).isRefreshing());
            assertNull(((RecyclerView) activity.findViewById(R.id.activcat)).getAdapter());
            activity.findViewById(R.id.activcatback).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
