package com.tortavel.cutewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavel.cutewallpaper.ui.dashboard.ListAdapter;
import com.tortavel.cutewallpaper.ui.dashboard.ListItems;
import com.tortavel.cutewallpaper.ui.home.HomeAdapter;
import com.tortavel.cutewallpaper.ui.home.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: runs the main thread's pending work and acts on screens as a user would.
 */
public final class Screens {

    /** Runs what is due on the main thread, and lets the vibration of an earlier tap end. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static MainActivity startOnTab(int tabId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(tabId).performClick();
        idle();
        return activity;
    }

    /** Pulls to refresh: the spinner turns on and the listener that the screen registered runs. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        pull(layout, null);
    }

    /** Pulls to refresh and scrolls the list, if one is given, before the new page has come. */
    public static void pull(SwipeRefreshLayout layout, RecyclerView scrolled) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        if (scrolled != null) {
            scrolled.scrollBy(0, -300);
        }
        idle();
    }

    /** Scrolls to the last card, which binds it, and waits for the page that this may load. */
    public static void scrollToEnd(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        idle();
    }

    public static ShadowVibrator vibrator(Context context) {
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** The "url" of each picture that a feed's adapter holds, in its order. */
    @SuppressWarnings("unchecked")
    public static List<String> urls(RecyclerView recyclerView) throws Exception {
        Object adapter = recyclerView.getAdapter();
        Field field = (adapter instanceof ListAdapter ? ListAdapter.class : HomeAdapter.class).getDeclaredField("listItemsList");
        field.setAccessible(true);
        List<String> urls = new ArrayList<>();
        for (ListItems item : (List<ListItems>) field.get(adapter)) {
            urls.add(item.URL);
        }
        return urls;
    }

    /** Taps the picture card at position, checks that it vibrates and gives what it starts. */
    public static Intent tapCard(RecyclerView recyclerView, int position) {
        View card = recyclerView.getLayoutManager().findViewByPosition(position);
        ShadowVibrator vibrator = vibrator(card.getContext());
        assertFalse(vibrator.isVibrating());
        card.findViewById(R.id.card).performClick();
        assertTrue(vibrator.isVibrating());
        assertEquals(10, vibrator.getMilliseconds());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity_detail.class.getName(), intent.getComponent().getClassName());
        // the detail screen gets the colour that the card shows
        int color = ((ColorDrawable) card.findViewById(R.id.relative).getBackground()).getColor();
        assertEquals(color, Color.parseColor(intent.getStringExtra("color")));
        return intent;
    }

    /** Adds a picture as the app does. */
    public static void write(String text, String url) {
        new HomeFragment().Write(text, url);
    }
}
