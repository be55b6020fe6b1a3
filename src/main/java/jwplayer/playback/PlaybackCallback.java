/*
 * Callback with a start notification and string key-value notifications.
 */
package jwplayer.playback;

public interface PlaybackCallback {
    void onStart();

    void onKeyValue(String key, String value);
}
