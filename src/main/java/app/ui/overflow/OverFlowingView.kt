/*
 * Shows an image with a caption and credit, a column of paragraphs and a separate full-width
 * paragraph. bindContent rebuilds the paragraph views on every call, styles the full-width text
 * the same way, and loads the image with Glide using a center crop, default corners and a
 * placeholder sized from the image. The image-related overrides from BaseView all delegate to an
 * ImageCaptionHelper. localLinkMovementMethod must be assigned before bindContent runs, because
 * styleParagraph reads it and an unset lateinit throws.
 */
package app.ui.overflow

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.article.R
import corners.CornersType
import design.R as DesignR
import app.format.ParagraphFormatter
import com.bumptech.glide.Glide as GlideApp
import app.image.ImageCaptionHelper
import app.placeholder.PlaceholderProvider
import app.placeholder.PlaceholderSizeEstimation
import app.text.LocalLinkMovementMethod
import app.text.TextStyler
import theming.ThemeUtils as ThemeAttributes
import com.google.android.material.textview.MaterialTextView
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class OverFlowingView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseView(context, attrs, defStyle) {
    /**
     * Every override below delegates to this helper: the crop transformation, placeholders,
     * corners, credits and placeholder providers.
     */
    private val logger = ImageCaptionHelper(context, OverFlowingView::class.java.simpleName)

    private val imageView: ImageView
    private val paragraphsContainer: LinearLayout
    private val captionView: TextView
    private val creditView: TextView
    private val fullWidthView: MaterialTextView

    lateinit var localLinkMovementMethod: LocalLinkMovementMethod
    lateinit var placeholderSizeEstimation: PlaceholderSizeEstimation
    /**
     * These are getters, so each read asks the helper again rather than keeping a value.
     */
    override val centerCropTransformation: BitmapTransformation get() = logger.viewState
    override val defaultPlaceholder: Drawable? get() = logger.getPlaceholder()

    init {
        // Has to come before the findViewById calls, which look up children of the layout inflated
        // into this view.
        inflate(context, R.layout.overflowing_view, this)

        imageView = findViewById(R.id.ivOverFlowing)
        paragraphsContainer =
            findViewById(R.id.llOverFlowingParagraphs)
        captionView = findViewById(R.id.lblImageContentCaption)
        creditView = findViewById(R.id.lblImageContentCredit)
        fullWidthView = findViewById(R.id.lblOverFlowingFullWidth)

        val margin = resources.getDimensionPixelSize(
            DesignR.dimen.viewMarginLarge
        )
        // Only the paragraph column gets this horizontal margin; the image and fullWidthView are
        // not padded here.
        paragraphsContainer.setPaddingRelative(margin, 0, margin, 0)
    }

    private fun addParagraph(
        paragraphString: String,
        textSizeProvider: TextStyler,
        verticalPadding: Int
    ) {
        val view = MaterialTextView(context)
        view.bindParagraph(textSizeProvider, paragraphString, verticalPadding)
        paragraphsContainer.addView(view)
    }

    override fun createCornersTransformation(cornersType: CornersType) = logger.cornersFor(cornersType)

    override fun createPlaceholder(imageWidth: Int, imageHeight: Int, cornersType: CornersType) =
        logger.createPlaceholder(imageWidth, imageHeight, cornersType)

    fun bindContent(
        overFlowingContent: OverFlowingContent,
        textSizeProvider: TextStyler,
        onOverFlowingImageClick: (() -> Unit)?
    ) {
        // Clears the paragraphs from an earlier bind, because addParagraph only appends.
        paragraphsContainer.removeAllViews()

        val paragraphMargin = resources.getDimensionPixelSize(DesignR.dimen.paragraphVerticalMargin)
        // The last paragraph gets no bottom padding. With three paragraphs, indices 0 and 1 get
        // paragraphMargin and index 2 gets 0. With an empty list this is -1 and no views are
        // added.
        val lastPosition = overFlowingContent.paragraphs.size - 1

        overFlowingContent.paragraphs.forEachIndexed { i, paragraph ->
            addParagraph(
                (paragraph as ParagraphContent).text,
                textSizeProvider,
                if (i == lastPosition) 0 else paragraphMargin
            )
        }
        fullWidthView.styleParagraph(textSizeProvider, overFlowingContent.fullWidthParagraph.text)
        // Center crop runs before the corners, so the corners are cut on the cropped bitmap.
        GlideApp.with(context)
            .load(overFlowingContent.image.url)
            .transform(
                CenterCrop(),
                createCornersTransformation(CornersType.Default)
            )
            .placeholder(
                createPlaceholder(
                    overFlowingContent.image.width,
                    overFlowingContent.image.height,
                    CornersType.Default
                )
            )
            .into(imageView)
        // The listener is set even when the callback is null, so the image stays clickable and a
        // click then does nothing.
        imageView.setOnClickListener { onOverFlowingImageClick?.invoke() }

        captionView.text = overFlowingContent.image.caption
        bindImageCredits(captionView, creditView, overFlowingContent.image.credit)
    }

    override fun bindImageCredits(
        lblImageContentCaption: TextView?,
        lblImageContentCredit: TextView?,
        imageCreditString: String?
    ) {
        logger.setCredit(lblImageContentCaption, lblImageContentCredit, imageCreditString)
    }

    override fun applyPlaceholder(placeholderProvider: PlaceholderProvider?, view: View){
        logger.setPlaceholderProvider(placeholderProvider, view)
    }

    private fun MaterialTextView.bindParagraph(
        textSizeProvider: TextStyler,
        paragraphString: String,
        verticalPadding: Int
    ) {
        styleParagraph(textSizeProvider, paragraphString)
        setPaddingRelative(0, 0, 0, verticalPadding)
    }

    private fun MaterialTextView.styleParagraph(
        textSizeProvider: TextStyler,
        paragraphString: String
    ) {
        // Applied first so that the line spacing, colors and size set below override what the
        // appearance sets.
        TextViewCompat.setTextAppearance(this, DesignR.style.TextAppearance_Body1)
        // Adds a fixed pixel gap between lines and keeps the multiplier at 1.
        setLineSpacing(
            this@OverFlowingView.resources.getDimensionPixelSize(DesignR.dimen.lineSpacingExtraBody1).toFloat(),
            1f
        )
        setTextColor(ThemeAttributes.resolveColor(this@OverFlowingView.context, android.R.attr.textColorSecondary))
        setLinkTextColor(ThemeAttributes.resolveColor(this@OverFlowingView.context, DesignR.attr.colorway))
        // Needed for links in the formatted text to respond to taps, and it throws if the lateinit
        // was never assigned.
        movementMethod = localLinkMovementMethod
        // The textSize property is in scaled pixels, while the formatter below receives the pixel
        // value textSizePx.
        textSize = textSizeProvider.textSize

        this.text = ParagraphFormatter.Default.format(
            paragraphString,
            textSizeProvider.textSizePx,
            this@OverFlowingView.resources.getDimensionPixelSize(DesignR.dimen.viewMargin)
        )
    }

}
