/*
 * A vertical LinearLayout holds a frame, with the image and the play badge and share icon drawn
 * over it, and then the caption. showImage stores the height ratio and loads the url, and
 * onMeasure turns the ratio into the frame's height. Nothing loads until bindLoader has set a
 * loader.
 */
package image

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import article.R
import cover.ArticleCoverView
import images.ImageLoader

/**
 * The article's image, gallery and video rows: the image at a height set by its ratio, a play
 * badge, a share icon and the caption under it.
 */
class AppImageView(context: Context) : LinearLayout(context), ArticleCoverView {

    /**
     * CENTER_CROP fills the frame's computed height and crops the overflow. Screen readers skip
     * the image, while the share icon has a description.
     */
    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
    private val playView = ImageView(context).apply {
        setImageResource(R.drawable.ic_article_play)
        visibility = View.GONE
    }
    private val shareView = ImageView(context).apply {
        setImageResource(R.drawable.ic_article_share)
        contentDescription = context.getString(R.string.article_bottom_toolbar_share_text)
    }
    private val captionView = TextView(context)
    private var imageLoader: ImageLoader? = null
    /**
     * Height over width. A value of 0 or less means the frame wraps its content.
     */
    private var heightRatio = 0f

    init {
        orientation = VERTICAL
        // RecyclerView.LayoutParams let this view serve directly as a full-width list row.
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val frame = FrameLayout(context)
        frame.addView(imageView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        frame.addView(playView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        // Children added later draw on top, so the badge and share icon sit over the image.
        frame.addView(shareView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        addView(frame, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        // Relative padding puts the margin at start and end, mirrored in right-to-left layouts.
        captionView.setPaddingRelative(margin, 0, margin, 0)
        addView(captionView, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    /** The loader the row's images go through. */
    fun bindLoader(imageLoader: ImageLoader, view: AppImageView) {
        // Stores the loader on the view passed in.
        view.imageLoader = imageLoader
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        (imageView.parent as View).layoutParams.height = if (heightRatio > 0f) (width * heightRatio).toInt() else WRAP_CONTENT
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun getShareIconView(): View = shareView

    override fun setOnCoverImageClick(onClick: () -> Unit) {
        imageView.setOnClickListener { onClick() }
    }

    override fun showImage(url: String?, heightRatio: Float) {
        this.heightRatio = heightRatio
        // Without a loader nothing loads, though the ratio is still stored.
        imageLoader?.let { it.load(url, imageView, it.getPlaceholder(resources, context.theme)) }
        // Needed so onMeasure runs again with the new ratio.
        requestLayout()
    }

    override fun setCaption(caption: CharSequence?) {
        captionView.text = caption
        // Hidden for a null or empty caption so it takes no space.
        captionView.visibility = if (caption.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun setShareVisible(visible: Boolean) {
        shareView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPlayVisible(visible: Boolean) {
        playView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
