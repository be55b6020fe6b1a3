/*
 * A single-method callback interface that receives the current scale as a Float.
 */
package com.jaltevio.gallery.detail

/** Told of a photo page's scale after each pinch step; 1 is the photo's fitted size. */
interface PhotoScaleListener {
    fun onScaleChanged(scale: Float)
}
