/*
 * Pairs a time range in seconds with an image URL and an optional crop rectangle.
 */
package app.thumbnail;

public final class ThumbnailCue {
    CropRect crop;
    double start;
    double end;
    String url;

    public ThumbnailCue(double start, double end, CropRect crop, String url) {
        this.crop = crop;
        this.start = start;
        this.end = end;
        this.url = url;
    }
}
