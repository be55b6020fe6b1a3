/*
 * Single-method contract mapping an integer to an index; TrackSelectionManager implements it.
 */
package jwplayer.playback;

public interface QualityIndexResolver {
    int resolveTrackIndex(int qualityLevelIndex);
}
