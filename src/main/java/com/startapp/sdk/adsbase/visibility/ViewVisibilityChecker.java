package com.startapp.sdk.adsbase.visibility;

import android.graphics.Rect;
import android.view.View;

public final class ViewVisibilityChecker {

    /**
     * True when at least threshold percent of the view's area is visible on screen; false for a
     * null view, one that is not shown or not attached to a window, or one without size.
     */
    public static boolean isVisible(View view, int threshold) {
        if (view == null || !view.isShown() || view.getWindowToken() == null
                || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long visibleArea = (long) visible.width() * visible.height();
        long area = (long) view.getWidth() * view.getHeight();
        return visibleArea * 100 >= area * threshold;
    }
}
