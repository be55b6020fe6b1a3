/*
 * Builds the article's lead row from one inflated layout and shows it as a RecyclerView item.
 * attach hands in the presenter and the click sink. Each bind passes the article to the presenter,
 * which drives the LeadMediaView callbacks below, and loads the lead image itself. The badge,
 * author and play views are shared by several callbacks, so the last call for a view decides what
 * it shows. Subclasses change what a tap does through onLeadMediaClick.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import article.R
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.AdvertisingFeature
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.arkivanov.mvikotlin.core.rx.Observer as EventSink
import images.ImageLoader
import timber.log.Timber

/**
 * The article's lead block as the lead row shows it: the lead image, badges, tag, heading, lead
 * text, author line and timestamp that LeadMediaPresenter fills. A tap on the image opens it.
 */
open class ArticleDetailLeadMediaView(context: Context) : LinearLayout(context), LeadMediaView {

    /**
     * One loader serves both the lead image and the author image.
     */
    private val imageLoader = ImageLoader()
    private val imageView: ImageView
    private val captionView: TextView
    private val megaphoneView: TextView
    private val tagView: TextView
    private val subTypeView: TextView
    private val badgeView: TextView
    private val headingView: TextView
    private val leadTextView: TextView
    private val authorImageView: ImageView
    private val authorView: TextView
    private val jobTitleView: TextView
    private val timestampView: TextView
    /**
     * Protected so subclasses can show the play badge and the video length.
     */
    protected val playView: ImageView
    protected val durationView: TextView

    /**
     * Null until attach; until then bind skips the presenter and only loads the image.
     */
    private var presenter: LeadMediaPresenter? = null
    /**
     * Null until attach, so taps send nothing before then; subclasses post their own actions into
     * it.
     */
    protected var clicks: EventSink<ArticleDetailAction>? = null

    init {
        orientation = VERTICAL
        // RecyclerView params because this view is a row of the article list: full width, with the
        // height taken from the content.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Inflates the lead layout with this view as parent, so the lookups below search its
        // children; every id must be present, or the non-null fields fail during construction.
        inflate(context, R.layout.article_lead_media, this)
        imageView = findViewById(R.id.ivLeadImage)
        playView = findViewById(R.id.ivLeadPlay)
        durationView = findViewById(R.id.lblLeadVideoDuration)
        captionView = findViewById(R.id.lblLeadImageCaption)
        megaphoneView = findViewById(R.id.lblLeadMegaphone)
        tagView = findViewById(R.id.lblLeadTag)
        subTypeView = findViewById(R.id.lblLeadSubType)
        badgeView = findViewById(R.id.lblLeadBadge)
        headingView = findViewById(R.id.lblLeadHeading)
        leadTextView = findViewById(R.id.lblLeadText)
        authorImageView = findViewById(R.id.ivLeadAuthor)
        authorView = findViewById(R.id.lblLeadAuthor)
        // Lets links inside the author text, which setAuthorText sets, respond to taps.
        authorView.movementMethod = LinkMovementMethod.getInstance()
        jobTitleView = findViewById(R.id.lblLeadAuthorJobTitle)
        timestampView = findViewById(R.id.lblLeadTimestamp)
    }

    /**
     * Must come before bind for the text parts and taps to work; a recycled row can be attached
     * again to another presenter and sink.
     */
    fun attach(presenter: LeadMediaPresenter, clicks: EventSink<ArticleDetailAction>) {
        this.presenter = presenter
        this.clicks = clicks
    }

    /** Binds the article through the presenter, then the lead content's image. */
    fun bind(articleUi: ArticleUi, content: Content) {
        presenter?.bind(articleUi, content)
        // Only a LeadContent wrapper yields media; any other content leaves both media and image
        // null.
        val media = (content as? LeadContent)?.content
        // An image lead is used as is and a gallery lead shows its first image; an empty gallery
        // or a video gives null.
        val image = (media as? ImageContent) ?: (media as? GalleryContent)?.images?.firstOrNull()
        imageLoader.load(image?.url, imageView, imageLoader.getPlaceholder(resources, context.theme))
        // Set on every bind, so a recycled row opens the media of its latest binding.
        imageView.setOnClickListener { onLeadMediaClick(media) }
    }

    /** An image opens in the photo screen. */
    protected open fun onLeadMediaClick(media: Content?) {
        // Galleries, videos and images with an empty URL are ignored here.
        if (media is ImageContent && media.url.isNotEmpty()) {
            clicks?.onNext(ArticleDetailAction.ImageClickAction(media))
        }
    }

    /**
     * textSize is read as sp, the same as for the lead text.
     */
    override fun showHeading(heading: String?, textSize: Float) {
        headingView.text = heading
        headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    /**
     * The lead image is loaded by bind, so this only hides the caption.
     */
    override fun showImage(imageUrl: String?) {
        captionView.visibility = View.GONE
    }

    override fun showImageCaption(imageUrl: String) {
        captionView.text = imageUrl
        captionView.visibility = View.VISIBLE
    }

    /**
     * A tag that is not clickable ignores taps on the tag view.
     */
    override fun showTag(tagText: CharSequence, isClickableTag: Boolean) {
        tagView.text = tagText
        tagView.isClickable = isClickableTag
    }

    /**
     * megaphoneColor is a packed color int, set as the background.
     */
    override fun showMegaphone(megaphone: String, megaphoneColor: Int) {
        megaphoneView.text = megaphone
        megaphoneView.setBackgroundColor(megaphoneColor)
        megaphoneView.visibility = View.VISIBLE
    }

    /**
     * The special, live and advertising badges share badgeView; whichever show call runs last sets
     * its text.
     */
    override fun showSpecialBadge() = showBadge(R.string.article_special_badge)

    override fun showVideoType() {
        playView.visibility = View.VISIBLE
    }

    override fun showArticleType() {
        playView.visibility = View.GONE
    }

    override fun showPhotoGalleryType() {
        playView.visibility = View.GONE
    }

    override fun showLeadText(leadText: CharSequence, textSize: Float) {
        leadTextView.text = leadText
        leadTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        leadTextView.visibility = View.VISIBLE
    }

    override fun hideLeadText() {
        leadTextView.visibility = View.GONE
    }

    override fun showVideoDuration(videoDuration: Int) {
        // videoDuration is split into whole minutes and leftover seconds: 125 passes 2 and 5 to
        // the format string.
        durationView.text = resources.getString(R.string.article_video_duration, videoDuration / 60, videoDuration % 60)
        durationView.visibility = View.VISIBLE
    }

    /**
     * A null subtype still makes the view visible, with empty text.
     */
    override fun setSubTypeText(subtype: CharSequence?) {
        subTypeView.text = subtype
        subTypeView.visibility = View.VISIBLE
    }

    override fun clearSubType() {
        subTypeView.visibility = View.GONE
    }

    override fun showLiveBadge() = showBadge(R.string.article_live_badge)

    /**
     * Hides the shared badge view, whichever badge it is showing at the time.
     */
    override fun hideLiveBadge() {
        badgeView.visibility = View.GONE
    }

    override fun hideCommercial() = Unit

    /**
     * The argument is not read; every advertising feature gets the same badge.
     */
    override fun showAdvertisingFeature(advertisingFeature: AdvertisingFeature?) =
        showBadge(R.string.article_advertising_feature)

    override fun setAuthorJobTitle(jobTitle: String) {
        jobTitleView.text = jobTitle
        jobTitleView.visibility = View.VISIBLE
    }

    override fun hideTimestamp() {
        timestampView.visibility = View.GONE
    }

    override fun setTimestamp(timestamp: CharSequence) {
        timestampView.text = timestamp
        timestampView.visibility = View.VISIBLE
    }

    /**
     * setAuthorText brings back only the author text; the author image and the job title return
     * only through their own show calls.
     */
    override fun showNoAuthors() {
        authorView.visibility = View.GONE
        authorImageView.visibility = View.GONE
        jobTitleView.visibility = View.GONE
    }

    override fun setAuthorText(author: CharSequence) {
        authorView.text = author
        authorView.visibility = View.VISIBLE
    }

    override fun showAuthorPlaceholder() {
        authorImageView.setImageResource(R.drawable.ic_placeholder_article_author)
        authorImageView.visibility = View.VISIBLE
    }

    override fun openAuthorPage(author: Author) {
        Timber.d("Author page of %s", author.id)
    }

    /**
     * The caller supplies the placeholder here, unlike the lead image, which uses the loader's own
     * placeholder.
     */
    override fun showAuthorImage(authorImageUrl: String, placeholderArticleAuthor: Drawable?) {
        authorImageView.visibility = View.VISIBLE
        imageLoader.load(authorImageUrl, authorImageView, placeholderArticleAuthor)
    }

    /**
     * text is a string resource id.
     */
    private fun showBadge(text: Int) {
        badgeView.setText(text)
        badgeView.visibility = View.VISIBLE
    }
}
