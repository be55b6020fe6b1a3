/*
 * Shows a full-screen pager of the photos passed in nav args, starting at the given position, with
 * a "Photo n of m" counter whose alpha animators restart on each page selection and whenever the
 * navigation bar comes back. A main-looper handler hides the system bars 1000 ms after it is
 * scheduled. It is scheduled when the screen opens and whenever the window regains focus, and
 * losing focus or destroying the fragment cancels it. Zoom arrives through onScaleChanged, which
 * locks swiping and removes the counter while a photo is scaled above 1.0. Showing and hiding the
 * bars uses the WindowInsetsController on API 30 (R) and later and system UI flags before that.
 */
package com.jaltevio.gallery.detail

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.gallery.R
import com.jaltevio.gallery.databinding.FragmentPhotoDetailBinding
import com.jaltevio.sharedui.OnBackPressedDelegate
import dagger.hilt.android.AndroidEntryPoint
import com.jaltevio.gallery.list.GalleryBaseFragment
import idling.IdlingResource as GalleryIdlingResource
import viewbinding.viewBinding
import java.util.Locale
import javax.inject.Inject

/**
 * scheduleHide also uses this value as its hide delay, so the bars hide 1000 ms after scheduling.
 */
private const val FADE_OUT_START_DELAY = 1000L
private const val FADE_IN_START_DELAY = 1000L
private const val FADE_IN_DURATION = 500L
private const val FADE_OUT_DURATION = 1000L
/**
 * This is the only message id sent to hideHandler, and removeMessages uses it to drop a pending
 * hide.
 */
private const val MSG_HIDE = 0

/**
 * Fragment displaying photo in a View Pager with metadata and navigation.
 */
@AndroidEntryPoint
class PhotoDetailFragment :
    GalleryBaseFragment(R.layout.fragment_photo_detail),
    PhotoScaleListener {

    private val binding by viewBinding(FragmentPhotoDetailBinding::bind)
    private val args by navArgs<PhotoDetailArgs>()
    /**
     * Stays null until onViewCreated copies the args in. formatPhotoCount returns an empty string
     * while this is null or empty.
     */
    private var images: ArrayList<ImageContent>? = null
    private val onBackPressedDelegate: OnBackPressedDelegate = OnBackPressedDelegate()

    @Inject
    lateinit var galleryIdlingResource: GalleryIdlingResource

    /**
     * Being lazy, it first touches the activity when a bar or insets method runs, not when the
     * fragment is constructed.
     */
    private val decorView: View by lazy { requireActivity().window.decorView }

    /**
     * Both animators drive the counter's "alpha" property by name, and each waits its start delay
     * before running.
     */
    private val fadeOutAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            binding.tvPhotoDetailCount,
            "alpha",
            1f,
            0f,
        ).apply {
            duration = FADE_OUT_DURATION
            startDelay = FADE_OUT_START_DELAY
        }
    }

    private val fadeInAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            binding.tvPhotoDetailCount,
            "alpha",
            0f,
            1f,
        ).apply {
            duration = FADE_IN_DURATION
            startDelay = FADE_IN_START_DELAY
        }
    }

    /**
     * Any message triggers hideSystemUi. Only MSG_HIDE is ever sent, so the message itself is not
     * read.
     */
    private val hideHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(ignored: Message) {
            hideSystemUi()
        }
    }

    private fun startOverlayAnimations() {
        fadeInAnimator.start()
        fadeOutAnimator.start()
    }

    private fun cancelHideTimer() {
        hideHandler.removeMessages(MSG_HIDE)
    }

    /**
     * Removing first keeps at most one hide pending, so repeated calls restart the 1000 ms
     * countdown instead of stacking hides.
     */
    private fun scheduleHide() {
        cancelHideTimer()
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE, FADE_OUT_START_DELAY)
    }

    /**
     * Position is zero-based, so position 2 with five images gives "Photo 3 of 5".
     */
    private fun formatPhotoCount(position: Int): String {
        val imageList = images
        return if (imageList.isNullOrEmpty()) {
            ""
        } else {
            String.format(
                Locale.getDefault(),
                "Photo %1\$d of %2\$d",
                position + 1,
                imageList.size,
            )
        }
    }

    private fun setupPager(imageList: ArrayList<ImageContent>, startPosition: Int) {
        val adapter = PhotoPagerAdapter(this, imageList, this)
        binding.vpPhotoDetail.apply {
            this.adapter = adapter
            // smoothScroll false jumps straight to the start page, and the callback below is
            // registered only after this jump.
            setCurrentItem(startPosition, false)
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        if (galleryIdlingResource.resource.isIdleNow) {
                            galleryIdlingResource.increment()
                        }
                        if (state == ViewPager2.SCROLL_STATE_IDLE) galleryIdlingResource.decrement()
                    }

                    // Each newly selected page rewrites the counter and restarts both fade
                    // animators.
                    override fun onPageSelected(position: Int) {
                        binding.tvPhotoDetailCount.text = formatPhotoCount(position)
                        startOverlayAnimations()
                    }
                },
            )
        }
    }

    private fun setupSystemUi() {
        // Setting this to false asks for light-coloured status bar icons.
        WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).apply {
            isAppearanceLightStatusBars = false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                v.onApplyWindowInsets(insets).let {
                    if (it.isVisible(WindowInsets.Type.navigationBars())) {
                        startOverlayAnimations()
                    }
                    it
                }
            }
        } else {
            // Before API 30, a cleared HIDE_NAVIGATION bit means the navigation bar has come back.
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if (
                    (visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
                ) {
                    startOverlayAnimations()
                }
            }
        }
        showSystemUi()
    }

    private fun observeWindowFocus(view: View) {
        // Regaining focus restarts the hide countdown. Losing focus cancels any pending hide, so
        // the bars are not hidden while another window has focus.
        view.viewTreeObserver?.addOnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                scheduleHide()
            } else {
                cancelHideTimer()
            }
        }
    }

    override fun onScaleChanged(scale: Float) {
        // At 1.0 or below, swiping and the counter come back. For example, 1.5 locks the pager and
        // 1.0 unlocks it, and GONE also removes the counter from layout.
        if (scale > 1.0) {
            binding.vpPhotoDetail.isUserInputEnabled = false
            binding.tvPhotoDetailCount.visibility = View.GONE
        } else {
            binding.vpPhotoDetail.isUserInputEnabled = true
            binding.tvPhotoDetailCount.visibility = View.VISIBLE
        }
    }

    override fun showSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the navigation bars are shown here, so a status bar hidden by hideSystemUi's
            // systemBars call stays hidden.
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            decorView.windowInsetsController?.show(WindowInsets.Type.navigationBars())
        } else {
            // This flag set keeps FULLSCREEN but lacks HIDE_NAVIGATION, so the navigation bar
            // returns while the status bar stays hidden.
            decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        }
    }

    fun registerBackPressed(activity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        onBackPressedDelegate.register(activity, lifecycle, onBackPressed)
    }

    override fun onDestroy() {
        // Drops a pending hide so that hideSystemUi, whose requireActivity throws once the
        // fragment is detached, cannot run afterwards.
        cancelHideTimer()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeWindowFocus(view)
        scheduleHide() // Handle hiding when the screen opens
        // The bars are shown right after scheduleHide posted its message, so they appear first and
        // the pending message hides them about 1000 ms later.
        setupSystemUi()

        val startPosition = args.position
        // The args array is copied into an ArrayList that both the pager adapter and
        // formatPhotoCount read.
        val imageList = args.images.toCollection(ArrayList())

        // Must be set before formatPhotoCount runs, which otherwise returns an empty string.
        images = imageList
        binding.tvPhotoDetailCount.text = formatPhotoCount(startPosition)

        setupPager(imageList, startPosition)
        startOverlayAnimations()
        // Back pops this screen from the fragment's nav controller.
        registerBackPressed(activity, lifecycle, onBackPressed = { findNavController().popBackStack() })
    }

    override fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            decorView.windowInsetsController?.let { controller ->
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller.hide(WindowInsets.Type.systemBars())
            }
        } else {
            // IMMERSIVE together with HIDE_NAVIGATION keeps the navigation bar hidden through
            // ordinary touches until the user swipes from the edge.
            decorView.systemUiVisibility =
                (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                    )
        }
    }

    companion object
}
