/*
 * Runs on the tracker's handler. Each run measures how much of the tracker's player view lies on
 * the display, reports a change to the tracker, then reposts itself. Only a shown view whose
 * context is an Activity with a window manager can count as viewable; every other case counts as
 * not viewable.
 */
package jwplayer.playback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Checks every 500 ms whether at least 49% of the player view is visible on screen.
 */

final class ViewabilityPoller implements Runnable {

    final ViewabilityTracker tracker;

    ViewabilityPoller(ViewabilityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {

        boolean viewable = false;

        View view = tracker.playerView;
        Context context = view.getContext();

        if (view.isShown()) {
            if (context instanceof Activity) {
                WindowManager windowManager = ((Activity) context).getWindowManager();
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    int screenHeight = size.y;
                    Rect screenRect = new Rect(0, 0, screenWidth, screenHeight);
                    Rect viewRect = new Rect();
                    view.getGlobalVisibleRect(viewRect, new Point());
                    // intersect trims viewRect to the part that lies on screen and returns false
                    // when there is no overlap.
                    if (viewRect.intersect(screenRect)) {
                        int viewRectArea = (viewRect.bottom - viewRect.top) *
                                (viewRect.right - viewRect.left);
                        int totalViewArea = view.getWidth() * view.getHeight();
                        // Example: a 1000 by 500 view with 1000 by 250 visible gives 250000, which
                        // is at least 0.49 times 500000 = 245000, so the view is viewable.
                        if (viewRectArea >= (0.49f * totalViewArea)) {
                            viewable = true;
                        }
                    }
                }
            }
        }

        // The first run always dispatches because lastViewable is still null; later runs dispatch
        // only when the value changes.
        if (tracker.lastViewable == null || viewable != tracker.lastViewable) {
            tracker.dispatchViewable(viewable);
            tracker.lastViewable = viewable;
        }

        tracker.lastViewable = viewable;
        // The loop repeats until the tracker removes its handler callbacks.
        tracker.handler.postDelayed(this, 500);
    }
}
