/*
 * Mutable pixel rectangle cut from a downloaded thumbnail image.
 */
package app.thumbnail;

public final class CropRect {
    public int x;
    public int y;
    public int width;
    public int height;
}
