/*
 * Single-method callback that receives an integer index when it changes.
 */
package jwplayer.playback;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}
