/*
 * Callback that receives each media3 timeline change together with the player's manifest object.
 */
package playerlisteners;

import androidx.media3.common.Timeline;

/**
 * Gets the new timeline with the player's current manifest, which may be null.
 */
public interface TimelineListener {
    void onTimelineChanged(Timeline timeline, Object manifest);
}
