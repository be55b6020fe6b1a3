/*
 * Adapts the public API's DRM callback to Media3's MediaDrmCallback. Each key or provisioning
 * request is first reported to the listener with its scheme UUID and raw request bytes. It is then
 * passed to the delegate, and the delegate's response bytes go back to the player.
 */
package jwplayer.playback;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;

import java.util.UUID;

public final class DrmCallbackWrapper implements MediaDrmCallback {
    private com.jwplayer.pub.api.media.drm.MediaDrmCallback delegate;
    private DrmRequestListener requestListener;

    public DrmCallbackWrapper(com.jwplayer.pub.api.media.drm.MediaDrmCallback delegate, DrmRequestListener requestListener) {
        this.delegate = delegate;
        this.requestListener = requestListener;
    }

    @Override
    public final byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) {
        // The listener is called before the delegate runs, so it is notified even when the
        // delegate then fails.
        requestListener.onDrmRequest(uuid, keyRequest.getData());
        byte[] response = null;
        try {
            response = delegate.executeKeyRequest(uuid, keyRequest);
        } catch (Exception e) {
            // Any exception from the delegate reaches the player wrapped in an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
        return response;
    }

    @Override
    public final byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) {
        requestListener.onDrmRequest(uuid, provisionRequest.getData());
        byte[] response = null;
        try {
            response = delegate.executeProvisionRequest(uuid, provisionRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public interface DrmRequestListener {
        void onDrmRequest(UUID uuid, byte[] requestData);
    }
}
