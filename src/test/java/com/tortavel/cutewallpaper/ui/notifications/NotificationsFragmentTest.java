/*
 * Robolectric test for the notifications tab, which lists the documents of the "Categories"
 * collection. It writes three categories straight into the store and checks that the list shows
 * three rows. It also checks that pulling online, offline or against an emptied store keeps those
 * rows and stops the spinner. Finally it taps a row and checks three things: the device vibrates,
 * the category screen starts with the row's name as "cat", and an ad is requested.
 */
package com.tortavel.cutewallpaper.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.FirebaseFirestore;
import com.tortavel.cutewallpaper.MainActivity;
import com.tortavel.cutewallpaper.Offline;
import com.tortavel.cutewallpaper.R;
import com.tortavel.cutewallpaper.Screens;
import com.tortavel.cutewallpaper.category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Offline.class, instrumentedPackages = "com.google.android.gms.tasks")
public class NotificationsFragmentTest {

    @Test
    public void listsTheCategoriesAndATapOpensOneAndAsksForAnAd() throws Exception {
        Offline.on = false;
        FirebaseFirestore.getInstance().clearPersistence();
        for (String name : new String[]{"Cats", "Dogs", "Flowers"}) {
            Map<String, Object> category = new HashMap<>();
            category.put("text", name);
            category.put("url", name + ".png");
            // Each category document holds the "text" shown in the row and an image "url".
            FirebaseFirestore.getInstance().collection("Categories").add(category);
        }
        MainActivity activity = Screens.startOnTab(R.id.navigation_notifications);
        SwipeRefreshLayout swipeRefreshLayout = activity.findViewById(R.id.swipenotifi);
        RecyclerView recyclerView = activity.findViewById(R.id.catrecy);
        assertFalse(swipeRefreshLayout.isRefreshing());
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        Screens.pull(swipeRefreshLayout);
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        // an offline or empty load stops the spinner and keeps the rows
        Offline.on = true;
        Screens.pull(swipeRefreshLayout);
        assertFalse(swipeRefreshLayout.isRefreshing());
        Offline.on = false;
        // With the store emptied the next pull finds nothing, yet the three rows must stay.
        FirebaseFirestore.getInstance().clearPersistence();
        Screens.pull(swipeRefreshLayout);
        assertFalse(swipeRefreshLayout.isRefreshing());
        assertEquals(3, recyclerView.getAdapter().getItemCount());

        View row = recyclerView.getLayoutManager().findViewByPosition(0);
        String name = ((TextView) row.findViewById(R.id.cattext)).getText().toString();
        // The vibrator must be idle before the tap, so the vibration seen afterwards comes from
        // the tap.
        ShadowVibrator vibrator = Screens.vibrator(activity);
        assertFalse(vibrator.isVibrating());
        row.findViewById(R.id.catcardview).performClick();
        assertTrue(vibrator.isVibrating());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(category.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("cat"));
        // The StartAppAd stub only logs each showAd call under this tag, so a non-empty log shows
        // the tap asked for an ad.
        assertFalse(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
    }
}
