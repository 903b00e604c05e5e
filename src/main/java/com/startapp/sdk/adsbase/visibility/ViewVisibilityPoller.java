/*
 * Polls a view's visibility on the main thread and passes each result to a listener, whose return
 * value decides whether polling continues. The view is held through a weak reference, so polling
 * alone does not keep it reachable.
 */
package com.startapp.sdk.adsbase.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewVisibilityPoller {
    private final WeakReference<View> viewRef;
    private final int threshold;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ViewVisibilityPoller(View view, int threshold, Listener listener) {
        this.viewRef = new WeakReference<>(view);
        this.threshold = threshold;
        // Re-checks every 100 ms for as long as the listener returns true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener.onUpdate(ViewVisibilityChecker.isVisible(viewRef.get(), threshold))) {
                    handler.postDelayed(this, 100L);
                }
            }
        }, 100L);
    }

    public void stop() {
        // A null token removes every pending callback on this handler, ending the loop.
        handler.removeCallbacksAndMessages(null);
    }

    public interface Listener {
        /**
         * Return true to schedule another check, false to stop.
         */
        boolean onUpdate(boolean visible);
    }
}
