/*
 * Supplies seek-preview thumbnails for the current playlist item. On each item it empties the
 * bitmap cache and sends a GET for each thumbnails-kind caption file. onVttLoaded parses the text
 * into cues, then fetches each distinct image URL and caches the bitmap under that URL when it
 * arrives. getThumbnail finds the first cue whose range contains a position and returns its
 * bitmap, cropped when the cue has a crop rectangle. It subscribes itself in the constructor, so
 * it listens from construction on.
 */
package app.thumbnail;

import volley.RequestQueue;
import volley.VolleyError;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import toolbox.ImageRequest;
import toolbox.StringRequest;

import com.jwplayer.pub.api.media.captions.Caption;

import network.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import events.PlaylistItemEvent;

import listeners.ReadyEventE;

import eventbus.PlaylistEventRegistry;

import media.CaptionType;

import eventtypes.PlaylistEvent;

public final class ThumbnailLoader implements ReadyEventE {
    private final Context context;
    private final PlaylistEventRegistry eventEmitter;
    private final ImageLoader imageLoader;
    private final VttParser parser;
    /**
     * URL of the most recently requested VTT file; onVttLoaded also uses it as the base for
     * relative image paths.
     */
    private String currentUrl;
    private List<ThumbnailCue> cues = new ArrayList<>();
    /**
     * Keyed by absolute image URL; an entry appears only after that image's download succeeds.
     */
    private HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public ThumbnailLoader(@NonNull Context context, @NonNull PlaylistEventRegistry playlistEvents, ImageLoader imageLoader, VttParser parser) {
        this.context = context;
        eventEmitter = playlistEvents;
        this.imageLoader = imageLoader;
        this.parser = parser;
        eventEmitter.subscribe(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    private void onThumbnailError(String url, VolleyError error) {
        Log.e("JWPlayer", "Error requesting image for thumbnails from url: " + url);
    }

    private void cacheBitmap(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    private static boolean fitsWithin(CropRect crop, Bitmap bitmap) {
        // With a 100x50 bitmap, x 80 and width 20 fit (20 <= 100 - 80) but width 21 does not;
        // subtracting instead of adding x and width keeps large values from overflowing.
        return crop.x >= 0 && crop.y >= 0 && crop.width > 0 && crop.height > 0
                && crop.x < bitmap.getWidth() && crop.y < bitmap.getHeight()
                && crop.width <= bitmap.getWidth() - crop.x
                && crop.height <= bitmap.getHeight() - crop.y;
    }

    public final Bitmap getThumbnail(double position) {
        Bitmap frame = null;
        for (ThumbnailCue cue : cues) {
            // Bounds are inclusive and the first matching cue with a cached image wins; a cue
            // whose image has not arrived is passed over. No match returns null.
            if (position >= cue.start && position <= cue.end && bitmaps.containsKey(cue.url)) {
                Bitmap bitmap = bitmaps.get(cue.url);
                CropRect crop = cue.crop;
                if (crop != null) {
                    // A crop outside the bitmap returns null instead of reaching
                    // Bitmap.createBitmap, which throws on out-of-range rectangles.
                    if (bitmap == null || !fitsWithin(crop, bitmap)) {
                        return null;
                    }
                    frame = Bitmap.createBitmap(bitmap, crop.x, crop.y, crop.width, crop.height);
                } else {
                    frame = bitmap;
                }
                return frame;
            }
        }
        return frame;
    }

    public final void onVttError(VolleyError error) {
        Log.e("JWPlayer", "Error loading webVttData for: " + currentUrl);
    }

    @Override
    public final void onPlaylistItemReady(PlaylistItemEvent playlistItem) {
        List<Caption> captions = playlistItem.getPlaylistItem().getCaptions();
        // Old cues stay until the new file loads, but with the cache emptied they produce no
        // thumbnail.
        bitmaps.clear();
        for (Caption caption : captions) {
            if (caption.getKind() == CaptionType.THUMBNAILS) {
                // With several thumbnail captions, currentUrl ends as the last requested file, and
                // each loaded file is resolved against that value and replaces the cue list.
                currentUrl = caption.getFile();
                // request method 0 is GET
                StringRequest request = new StringRequest(0, currentUrl, this::onVttLoaded, this::onVttError);
                ImageLoader.getQueue(context).add(request);
            }
        }
    }

    public final void onVttLoaded(String webVttData) {
        String url = currentUrl;
        ArrayList<ThumbnailCue> cues = new ArrayList<ThumbnailCue>();
        VttParser.parseCues(webVttData, url, cues);
        // The parsed list replaces the old one whole, so cues from a previous file are not kept.
        this.cues = cues;

        List<String> urls = new ArrayList<>();
        for (ThumbnailCue cue : this.cues) {
            // Many cues often crop one shared image, e.g. ten cues on one sheet give a single
            // request.
            if (!urls.contains(cue.url)) {
                urls.add(cue.url);
            }
        }
        for (String url2 : urls) {
            RequestQueue queue = ImageLoader.getQueue(context);
            // Sizes of 0 and 0 ask for the image without scaling; the bitmap is cached when the
            // response arrives and failures are only logged.
            ImageRequest imageRequest = new ImageRequest(url2, (bitmap) -> {
                cacheBitmap(url2, bitmap);
            }, 0, 0, ImageView.ScaleType.CENTER, null, (error) -> {
                onThumbnailError(url2, error);
            });
            queue.add(imageRequest);
        }
    }
}
