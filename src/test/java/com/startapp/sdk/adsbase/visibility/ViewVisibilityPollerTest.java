/*
 * Drives ViewVisibilityPoller on Robolectric's main looper, whose clock moves only when idle is
 * called, so each update's timing can be checked to the millisecond. show puts a view into a real
 * activity window; poll records each reported value and keeps the poller going until count values
 * are in. The first test checks the 100 ms period and the stop asked by the listener; the second
 * checks a hidden view, a view half off screen, and stop().
 */
package com.startapp.sdk.adsbase.visibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityPollerTest {
    /**
     * poll clears it, so each poller's count starts from zero.
     */
    final List<Boolean> updates = new ArrayList<>();

    /** A view of the given width and 100 px high, in an activity's window. */
    private static View show(int width, int visibility) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        View view = new View(activity);
        view.setVisibility(visibility);
        // 100 px high; a width beyond the screen leaves part of the view off it.
        frame.addView(view, new FrameLayout.LayoutParams(width, 100));
        activity.setContentView(frame);
        // Runs the pending layout so the view has its size and window before polling starts.
        idle(0);
        return view;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Polls the view and records what it reports, for as many updates as given. */
    private ViewVisibilityPoller poll(View view, int threshold, final int count) {
        updates.clear();
        return new ViewVisibilityPoller(view, threshold, new ViewVisibilityPoller.Listener() {
            @Override
            public boolean onUpdate(boolean visible) {
                updates.add(visible);
                // Returning false once count values are in ends the polling.
                return updates.size() < count;
            }
        });
    }

    @Test
    public void reportsEvery100MillisecondsUntilTheListenerReturnsFalse() {
        poll(show(100, View.VISIBLE), 100, 3);
        // Nothing at 99 ms; the first report is due at 100.
        idle(99);
        assertEquals(0, updates.size());
        idle(1);
        assertEquals(Arrays.asList(true), updates);
        // Only three in the next second: the third report returned false.
        idle(1000);
        assertEquals(Arrays.asList(true, true, true), updates);
    }

    @Test
    public void reportsWhetherEnoughOfTheViewIsShownUntilStopped() {
        // An invisible view is not shown, so even a 1 percent threshold reports false.
        poll(show(100, View.INVISIBLE), 1, 1);
        idle(100);
        assertEquals(Arrays.asList(false), updates);

        // twice as wide as the screen: half of it shows
        int width = 2 * Robolectric.buildActivity(Activity.class).get().getResources().getDisplayMetrics().widthPixels;
        View wide = show(width, View.VISIBLE);
        // Half the area shows, so 50 percent passes (50 * 100 >= 100 * 50) and 51 percent fails.
        poll(wide, 50, 1);
        idle(100);
        assertEquals(Arrays.asList(true), updates);
        ViewVisibilityPoller poller = poll(wide, 51, 10);
        // Two periods of 100 ms give two reports, both false.
        idle(200);
        assertEquals(Arrays.asList(false, false), updates);
        // stop() ends polling though the listener still asked for more.
        poller.stop();
        idle(1000);
        assertEquals(2, updates.size());
    }
}
