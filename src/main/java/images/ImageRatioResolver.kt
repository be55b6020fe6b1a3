/*
 * Derives a 16:9 height by integer division, so width 100 gives 56.
 */
package images

/**
 * The height of a teaser image shown at a given width: teaser images are 16:9.
 */
class ImageRatioResolver {
    fun heightFor(width: Int): Int = width * 9 / 16
}
