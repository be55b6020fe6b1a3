package com.jaltevio.gallery.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.navArgs
import com.jaltevio.gallery.R
import com.jaltevio.gallery.list.GalleryBaseFragment
import images.ImageLoader

private const val MIN_SCALE = 1f
private const val MAX_SCALE = 4f

/**
 * One photo of the pager, fitted to the screen; a pinch scales it between its fitted size and four
 * times that, and each step's scale goes to the scale listener, or to the pager's fragment when the
 * page was restored without one. While scaled up, a drag pans it.
 */
class PhotoPageFragment : GalleryBaseFragment(R.layout.fragment_photo_page) {

    lateinit var imageLoader: ImageLoader
    var scaleListener: PhotoScaleListener? = null
    private val args by navArgs<PhotoGallerySinglePhotoFragmentArgs>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val photo = view.findViewById<ImageView>(R.id.ivPhotoPage)
        imageLoader.load(args.photo.url, photo, imageLoader.getPlaceholder(resources, requireContext().theme))
        val pinch = ScaleGestureDetector(requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val scale = (photo.scaleX * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
                photo.scaleX = scale
                photo.scaleY = scale
                if (scale == MIN_SCALE) {
                    photo.translationX = 0f
                    photo.translationY = 0f
                }
                (scaleListener ?: parentFragment as? PhotoScaleListener)?.onScaleChanged(scale)
                return true
            }
        })
        val pan = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(first: MotionEvent?, event: MotionEvent, dx: Float, dy: Float): Boolean {
                if (photo.scaleX == MIN_SCALE) return false
                photo.translationX -= dx
                photo.translationY -= dy
                return true
            }
        })
        photo.setOnTouchListener { _, event -> pinch.onTouchEvent(event) or pan.onTouchEvent(event) }
    }
}
