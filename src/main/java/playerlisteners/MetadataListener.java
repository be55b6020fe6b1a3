/*
 * Callback interface that receives timed media3 metadata from the player.
 */
package playerlisteners;

import androidx.media3.common.Metadata;

public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
