/*
 * Shows an article's body as a RecyclerView list, with one row per item held in a
 * ContentCollection. getItemViewType maps each item's class, and for videos its videoType, to an
 * integer type. onCreateViewHolder builds a matching holder from that type, and onBindViewHolder
 * hands every holder the same clicks sink, cache and articleUi along with its own item. Attach,
 * detach and recycle events are passed on to the holders' onResume, onPause and onRecycle. A
 * single Teads container is inflated in init and reused by every Teads row. The caller fills,
 * resets or clears the collection and asks for insert positions, and the adapter only notifies
 * RecyclerView itself when it adds a Taboola row or refreshes rows.
 */
package article.content.adapter

import ads.TeadsAdvert
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import collection.ContentCollection
import com.jaltevio.article.fragment.adapter.content.ActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import com.jaltevio.article.fragment.adapter.content.ContentBannerAdvert
import com.jaltevio.article.fragment.adapter.content.ContentExtraMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentTeadsAdvert
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.LockedContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.article.fragment.adapter.content.PrimaryTagPlacementContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import com.jaltevio.article.fragment.adapter.content.WebContent
import com.jaltevio.article.fragment.leadmedia.LeadMediaPlayerView
import com.jaltevio.article.fragment.leadmedia.ArticleDetailLeadMediaView
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.FactboxContent
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.RecommendedArticlesContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.model.content.tweet.Tweet
import comments.CommentCountView
import app.config.PaywallController
import app.config.SubscriptionStatus
import databinding.ArticleWebBinding
import databinding.RecommendedArticlesBinding
import di.AppComponent
import subscription.SubscriptionBenefit
import flavor.FlavorConfig
import holder.ActionBarViewHolder
import article.holder.ActionViewHolder
import article.holder.AdCardViewHolder
import article.holder.AdViewHolder
import article.holder.ArticlePrimaryTagPlacementHolder
import article.holder.ArticleViewHolder
import article.holder.ArticleWebViewHolder
import article.holder.BottomActionBarViewHolder
import article.holder.BottomSpacingFactory
import article.holder.CommentCountViewHolder
import article.holder.ContentImageViewHolder
import article.holder.CoverShareViewHolder
import article.holder.CoverViewHolder
import article.holder.EmbedViewHolder
import article.holder.EmptyViewHolder
import article.holder.FactboxViewHolder
import holder.FallbackViewHolder
import article.holder.HtmlContentViewHolder
import article.holder.LeadMediaViewHolder
import article.holder.LockedContentHolder
import article.holder.MoreTagsViewHolder
import article.holder.OverflowingContentHolder
import article.holder.ParagraphViewHolder
import article.holder.RecommendedArticlesHolder
import article.holder.SpacerViewHolder
import article.holder.SubscriptionViewHolder
import article.holder.TaboolaViewHolder
import article.holder.TwitterViewHolder
import image.AppImageView
import com.arkivanov.mvikotlin.core.rx.Observer as EventSink
import checker.DomainChecker
import network.NetworkChecker
import app.ui.overflow.OverFlowingView
import article.R.dimen as DimenRes
import article.R.layout as LayoutRes
import article.R.id as ResourceIds
import subscription.SubscriptionRepository
import taboola.TaboolaController
import tags.TagsView
import teads.TeadsController
import video.VideoType
import dagger.hilt.EntryPoints
import theme.Theme
import timber.log.Timber

/**
 * These view types are not numbered in row order. Each value only has to be distinct, because
 * RecyclerView keeps recycled holders in pools keyed by this number. No constant uses -1, which is
 * the value returned for contents that no branch recognises.
 */
private const val VIEW_TYPE_LEAD = 0
private const val VIEW_TYPE_LEAD_MEDIA = 1
private const val VIEW_TYPE_PARAGRAPH = 2
private const val VIEW_TYPE_TWEET = 7
private const val VIEW_TYPE_WEB_EMBED = 6
private const val VIEW_TYPE_VIDEO = 3
private const val VIEW_TYPE_JW_ACTION_VIDEO = 20
private const val VIEW_TYPE_IMAGE = 4
private const val VIEW_TYPE_GALLERY = 5
private const val VIEW_TYPE_MPU = 8
private const val VIEW_TYPE_EXTRA_MPU = 23
private const val VIEW_TYPE_BANNER = 17
private const val VIEW_TYPE_TEADS = 19
private const val VIEW_TYPE_LOADING = 9
private const val VIEW_TYPE_TABOOLA_FEED_TITLE = 10
private const val VIEW_TYPE_TABOOLA_FEED_ITEM = 11
private const val VIEW_TYPE_WEB = 12
private const val VIEW_TYPE_COMMENT_COUNT = 13
private const val VIEW_TYPE_IMAGE_CREDIT = 14
private const val VIEW_TYPE_BOTTOM_SPACER = 15
private const val VIEW_TYPE_SPACER = 16
private const val VIEW_TYPE_FACTBOX = 18
private const val VIEW_TYPE_MORE_TAGS = 22
private const val VIEW_TYPE_OVERFLOWING = 21
private const val VIEW_TYPE_ACTIONBAR = 24
private const val VIEW_TYPE_LOCKED = 25
private const val VIEW_TYPE_BOTTOM_SHARE = 26
private const val VIEW_TYPE_RECOMMENDED_ARTICLES = 27
private const val VIEW_TYPE_PRIMARY_TAG_PLACEMENT = 28

/**
 * Most constructor dependencies are passed straight into the holders built in onCreateViewHolder.
 * subscriptionRepository and flavorConfig also decide whether insert positions and Taboola rows
 * are offered at all.
 */
class ArticleContentAdapter constructor(
    context: Context,
    private val configRepository: SubscriptionStatus,
    private val flavorConfig: FlavorConfig,
    private val articleUi: ArticleUi,
    teadsController: TeadsController,
    private val clicks: EventSink<ArticleDetailAction>,
    private val adapterContentCache: ContentCache,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val subscriptionRepository: SubscriptionRepository,
    private val networkChecker: NetworkChecker,
    private val paywallRepository: PaywallController,
    private val taboolaController: TaboolaController,
    private val domainChecker: DomainChecker
) : RecyclerView.Adapter<ArticleViewHolder>() {

    /**
     * Built once in init. Every holder created for VIEW_TYPE_TEADS wraps this same view, so the
     * TeadsAdvert created with it is not rebuilt when a new Teads holder is made.
     */
    private val teadsContainer: ViewGroup
    private val teadsAdvert: TeadsAdvert
    /**
     * The Hilt entry point is looked up from the application context on first use, which is the
     * first holder that needs the component, not at construction. The component getter just
     * returns this lazy value.
     */
    private val appComponent by lazy {
        EntryPoints.get(context.applicationContext, AppComponent::class.java)
    }
    private val component: AppComponent
        get() = appComponent

    /**
     * Becomes null after clear(). Methods using ?. then return defaults: 0 items, -1 insert
     * positions, null contents. getItemId, getItemViewType and onBindViewHolder use !!, so they
     * rely on RecyclerView asking only for positions below getItemCount, and that count is 0 while
     * this is null.
     */
    private var contentCollection: ContentCollection? = null

    init {
        // Stable ids let RecyclerView match rows across data changes by getItemId instead of by
        // position, so that method must return the same id for the same content on every call.
        setHasStableIds(true)

        // The subscription state is read once here to build the collection. The insert-position
        // methods and addTaboolaItemIfNeeded instead query hasActiveSubscription on every call.
        contentCollection = ContentCollection(
            teadsController.getTeadsConfig(articleUi),
            flavorConfig.isTablet,
            subscriptionRepository.hasActiveSubscription()
        )

        //create the teads container and the teads advert inside it
        teadsContainer =
            LayoutInflater.from(context).inflate(LayoutRes.teads_container, null, false) as ViewGroup
        // These two views from the inflated container are passed to createTeadsAdvert together
        // with the container, so the advert is built into this view tree.
        val topTeadsContainer = teadsContainer.findViewById<View>(ResourceIds.btnSubscription)
        val flTeads = teadsContainer.findViewById<FrameLayout>(ResourceIds.flTeads)
        teadsAdvert = teadsController.createTeadsAdvert(
            teadsContainer, flTeads, topTeadsContainer,
            flavorConfig.isTablet, articleUi.isFullWidth, clicks
        )
    }

    /**
     * This mutates the collection rather than only checking it. When add returns true, a
     * TaboolaFeedItemContent with 0 has already been appended, and the caller must then notify the
     * insertion.
     */
    private fun canAddTaboolaItem(contentCollection: ContentCollection): Boolean {

        return contentCollection.add(TaboolaFeedItemContent(0))
    }

    /**
     * Paired with onViewAttachedToWindow: a holder is paused as its row leaves the window and
     * resumed when it comes back.
     */
    override fun onViewDetachedFromWindow(holder: ArticleViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onPause()
    }

    /**
     * The Taboola holder's item container is emptied so that a reused holder does not keep views
     * from the feed item it last showed.
     */
    override fun onViewRecycled(holder: ArticleViewHolder) {
        holder.onRecycle()
        if (holder is TaboolaViewHolder) {
            holder.itemContainer.removeAllViews()
        }
    }

    /**
     * reset, setContents and stopTeads only pass the call on to the collection and notify nothing,
     * so after changing contents the caller must tell RecyclerView itself.
     */
    fun resetContents() {
        contentCollection?.reset()
    }

    fun setContents(
        contentList: List<Content>,
        isArticleLocked: Boolean,
        displayPrimaryTagPlacement: Boolean
    ) {
        contentCollection?.setContents(
            contentList,
            isArticleLocked,
            displayPrimaryTagPlacement
        )
    }

    fun stopTeads() {
        contentCollection?.stopTeads()
    }

    /**
     * Returns without change when there is no collection, when it reports complete, or on a tablet
     * with an active subscription. Otherwise it tries to add one item and reports a one-row insert
     * at the old count minus one. For example, with 10 rows before the add, position 9 is reported
     * as inserted and the previous row 9 moves to 10.
     */
    fun addTaboolaItemIfNeeded() {
        if (contentCollection == null || contentCollection?.isComplete() == true) return
        val start = itemCount

        if (contentCollection != null) {
            if (subscriptionRepository.hasActiveSubscription() && flavorConfig.isTablet) {
                return
            }
            if (canAddTaboolaItem(contentCollection!!)) {
                notifyItemRangeInserted(start - 1, 1)
            }
        }
    }

    /**
     * This drops the collection without notifying. getItemCount returns 0 from now on, and every
     * insert-position getter returns -1.
     */
    fun clear() {
        contentCollection = null
    }

    fun getTopContent(): Content? = contentCollection?.topContent

    override fun getItemCount(): Int = contentCollection?.getItemCount() ?: 0

    /**
     * The content id's hashCode, widened to Long, is the stable id, so two contents with equal ids
     * share one row identity.
     */
    override fun getItemId(position: Int): Long {
        return contentCollection!![position].id.hashCode().toLong()
    }

    /**
     * This is the first lookup pass, covering the adapter's own content classes. It returns -1 to
     * mean the item is none of them, so getItemViewType moves on to the domain content classes. A
     * LeadContent row becomes VIEW_TYPE_LEAD_MEDIA or VIEW_TYPE_LEAD depending on
     * articleUi.hasLeadMedia.
     */
    private fun getFixedViewType(position: Int): Int {

        return when (contentCollection!![position]) {
            is LeadContent -> getLeadViewType()
            is ContentMpuAdvert -> VIEW_TYPE_MPU
            is ContentExtraMpuAdvert -> VIEW_TYPE_EXTRA_MPU
            is ContentBannerAdvert -> VIEW_TYPE_BANNER
            is ContentTeadsAdvert -> VIEW_TYPE_TEADS
            is LoadingContent -> VIEW_TYPE_LOADING
            is TaboolaFeedTitleContent -> VIEW_TYPE_TABOOLA_FEED_TITLE
            is TaboolaFeedItemContent -> VIEW_TYPE_TABOOLA_FEED_ITEM
            is MoreTagsContent -> VIEW_TYPE_MORE_TAGS
            is WebContent -> VIEW_TYPE_WEB
            is CommentCountContent -> VIEW_TYPE_COMMENT_COUNT
            is ImageCreditContent -> VIEW_TYPE_IMAGE_CREDIT
            is LastParagraphSpacingContent -> VIEW_TYPE_SPACER
            is BottomSpacingContent -> VIEW_TYPE_BOTTOM_SPACER
            is OverFlowingContent -> VIEW_TYPE_OVERFLOWING
            is ActionBarContent -> VIEW_TYPE_ACTIONBAR
            is LockedContent -> VIEW_TYPE_LOCKED
            is BottomActionBarContent -> VIEW_TYPE_BOTTOM_SHARE
            is RecommendedArticlesContent -> VIEW_TYPE_RECOMMENDED_ARTICLES
            is PrimaryTagPlacementContent -> VIEW_TYPE_PRIMARY_TAG_PLACEMENT
            else -> -1
        }
    }

    /**
     * LockedContent is matched in both passes, and the first pass always takes it first. A
     * VideoContent whose videoType matches neither video check gets -1, which onCreateViewHolder
     * sends to its fallback branch.
     */
    override fun getItemViewType(position: Int): Int {
        //check our static types first
        val type = getFixedViewType(position)
        if (type != -1) return type

        return when (val content = contentCollection!![position]) {
            //then check our dynamic
            is ParagraphContent -> VIEW_TYPE_PARAGRAPH
            is ImageContent -> VIEW_TYPE_IMAGE
            is GalleryContent -> VIEW_TYPE_GALLERY
            is VideoContent -> getVideoViewType(content.videoType)
            is Tweet -> VIEW_TYPE_TWEET
            is InstagramContent, is EmbeddedContent, is LiveEventContent -> VIEW_TYPE_WEB_EMBED
            is FactboxContent -> VIEW_TYPE_FACTBOX
            is LockedContent -> VIEW_TYPE_LOCKED
            else -> resolveUnknownType("Unknown content type: $content")
        }
    }

    private fun getLeadViewType(): Int = if (articleUi.hasLeadMedia) VIEW_TYPE_LEAD_MEDIA else VIEW_TYPE_LEAD

    /**
     * YouTube is checked first, so a videoType accepted by both matchers becomes VIEW_TYPE_VIDEO
     * (3) rather than VIEW_TYPE_JW_ACTION_VIDEO (20).
     */
    private fun getVideoViewType(videoType: String): Int {
        return when {
            isYoutubeVideo(videoType) -> VIEW_TYPE_VIDEO
            isJwVideo(videoType) -> VIEW_TYPE_JW_ACTION_VIDEO
            else -> resolveUnknownType("Unknown video type: $videoType")
        }
    }

    /**
     * msg does not affect the result. Every unknown content or video type ends up as -1 and is
     * then handled by the else branch of onCreateViewHolder.
     */
    private fun resolveUnknownType(msg: String): Int {
        // unknown types fall back to -1
        return -1
    }

    fun getPreviousContent(): Content? = contentCollection?.previousContent

    fun getNextContent(): Content? = contentCollection?.nextContent

    fun getInsertionIndex(): Int = contentCollection?.insertionIndex ?: 0

    /**
     * -1 tells the caller not to insert anything. The three getters follow the same pattern: top
     * is gated by topContent, middle by previousContent and bottom by nextContent, and all three
     * also return -1 for subscribers. Otherwise the collection supplies the index.
     */
    fun getTopInsertPosition(): Int {
        //don't insert 1st position if 1st position already exists
        return if (contentCollection == null || contentCollection?.topContent != null
            || subscriptionRepository.hasActiveSubscription()
        ) -1 else contentCollection!!.topInsertPosition
    }

    fun getMiddleInsertPosition(): Int {
        //don't insert 2nd position if 2nd position already exists
        return if (contentCollection == null || contentCollection?.previousContent != null
            || subscriptionRepository.hasActiveSubscription()
        ) -1 else contentCollection!!.middleInsertPosition
    }

    fun getBottomInsertPosition(): Int {
        //don't insert last position if we already have last position
        return if (contentCollection == null || contentCollection?.nextContent != null
            || subscriptionRepository.hasActiveSubscription()
        ) -1 else contentCollection!!.bottomInsertPosition
    }

    /**
     * Position 1 is always notified, even with no collection. The top refresh index is notified as
     * well when the collection provides one.
     */
    fun refreshTopItem() {
        notifyItemChanged(1)
        val refreshIndex = contentCollection?.topRefreshIndex
        refreshIndex?.let { notifyItemChanged(it) }
    }

    fun refreshBottomItem() {
        val refreshIndex = contentCollection?.bottomRefreshIndex
        refreshIndex?.let { notifyItemChanged(it) }
    }

    /**
     * Every holder receives the same click sink, cache and articleUi, and each holder works out
     * what to show from the content object at its position.
     */
    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.bind(clicks, adapterContentCache, articleUi, contentCollection!![position])
    }

    /**
     * createLeadView serves VIEW_TYPE_LEAD, when the article has no lead media, and
     * createLeadMediaView serves VIEW_TYPE_LEAD_MEDIA. Both views are wrapped in
     * LeadMediaViewHolder.
     */
    private fun createLeadView(context: Context): View = ArticleDetailLeadMediaView(context)

    private fun createLeadMediaView(context: Context): View = LeadMediaPlayerView(context)

    /**
     * Views built in code for lead, paragraph and overflowing rows use a ContextThemeWrapper with
     * the theme resolved from articleUi.theme, so they follow the article's theme rather than the
     * parent's. Layout inflation passes the parent with attach set to false, so layout params come
     * from the RecyclerView while RecyclerView stays in charge of adding the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        Timber.d("[%s] Created holder type=%s", articleUi.articleId, viewType)
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            VIEW_TYPE_LEAD -> {
                val themeResId: Int = component.themeProvider.resolveTheme(articleUi.theme)
                val leadImageView = createLeadView(ContextThemeWrapper(context, themeResId))
                LeadMediaViewHolder(leadImageView, component)
            }
            VIEW_TYPE_LEAD_MEDIA -> {
                val themeResId: Int = component.themeProvider.resolveTheme(articleUi.theme)
                val leadImageView = createLeadMediaView(ContextThemeWrapper(context, themeResId))
                LeadMediaViewHolder(leadImageView, component)
            }

            VIEW_TYPE_PARAGRAPH -> {
                val themeResId: Int = component.themeProvider.resolveTheme(articleUi.theme)
                val v = ParagraphContentTypeView(ContextThemeWrapper(context, themeResId))
                ParagraphViewHolder(v, component)
            }
            // Embeds and tweets both start from the empty margined row built by buildWebLayout,
            // and their holders fill it in later.
            VIEW_TYPE_WEB_EMBED -> {
                val v = buildWebLayout(parent)
                EmbedViewHolder(v, component, lifecycleScope)
            }
            VIEW_TYPE_TWEET -> {
                val v = buildWebLayout(parent)
                TwitterViewHolder(v, networkChecker)
            }
            VIEW_TYPE_FACTBOX -> {
                val v = inflater.inflate(LayoutRes.article_content_factbox, parent, false)
                FactboxViewHolder(v, component)
            }
            VIEW_TYPE_WEB -> {
                val binding = ArticleWebBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ArticleWebViewHolder(binding, networkChecker)
            }
            // Each AppImageView is given the shared image loader with itself as the target, before
            // the holder takes it.
            VIEW_TYPE_VIDEO -> {
                val videoView = AppImageView(context)
                videoView.bindLoader(component.imageLoader, videoView)
                HtmlContentViewHolder(videoView, component)
            }
            VIEW_TYPE_JW_ACTION_VIDEO -> {
                    val actionVideoView = AppImageView(context)
                    actionVideoView.bindLoader(component.imageLoader, actionVideoView)
                    ActionViewHolder(actionVideoView, component)
            }
            VIEW_TYPE_IMAGE -> {
                  val imageView = AppImageView(context)
                  imageView.bindLoader(component.imageLoader, imageView)
                  CoverShareViewHolder(imageView, component)
            }
            VIEW_TYPE_GALLERY -> {
                  val galleryView = AppImageView(context)
                  galleryView.bindLoader(component.imageLoader, galleryView)
                  CoverViewHolder(galleryView, component)
            }
            VIEW_TYPE_LOADING -> {
                val l = inflater.inflate(LayoutRes.article_progress_loader, parent, false) as LinearLayout
                EmptyViewHolder(l)
            }
            VIEW_TYPE_TABOOLA_FEED_TITLE -> {
                val v = inflater.inflate(LayoutRes.taboola_feed_title, parent, false)
                SubscriptionViewHolder(v, flavorConfig.isTablet)
            }
            VIEW_TYPE_TABOOLA_FEED_ITEM -> {
                val container = inflater.inflate(LayoutRes.taboola_feed_item, parent, false) as ViewGroup
                TaboolaViewHolder(container, taboolaController, domainChecker)
            }
            VIEW_TYPE_OVERFLOWING -> {
                val themeResId: Int = component.themeProvider.resolveTheme(articleUi.theme)
                val overflowView = OverFlowingView(ContextThemeWrapper(context, themeResId))
                overflowView.applyPlaceholder(component.imageLoader, overflowView)
                // This view is created in code rather than inflated against the parent, so it
                // needs explicit RecyclerView layout params: full width, with height set by its
                // content.
                overflowView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT,
                        WRAP_CONTENT)
                OverflowingContentHolder(overflowView, component)
            }
            // The three ad types share one layout and one holder class. Keeping them as separate
            // view types keeps their recycled holders in separate pools.
            VIEW_TYPE_MPU, VIEW_TYPE_BANNER, VIEW_TYPE_EXTRA_MPU -> {
                val v = inflater.inflate(LayoutRes.article_mpu_advert_container, parent, false)
                AdCardViewHolder(
                    v, true,
                    flavorConfig.isTablet
                )

            }
            // Every Teads holder wraps the same teadsContainer built in init.
            VIEW_TYPE_TEADS -> AdViewHolder(teadsContainer)

            VIEW_TYPE_SPACER -> SpacerViewHolder.create(context)
            VIEW_TYPE_BOTTOM_SPACER -> BottomSpacingFactory.factory.create(context)
            // isFeatureEnabledFor is true only when the subscription is active and the article is
            // premium. The same flag is used for the action bar.
            VIEW_TYPE_COMMENT_COUNT -> {
                val commentLayout: CommentCountView = CommentCountView(context)
                CommentCountViewHolder(
                    commentLayout,
                    isFeatureEnabledFor(configRepository, articleUi),
                    component,
                    lifecycleScope
                )
            }
            // Sharing is passed as enabled only for unlocked articles. Text-to-speech depends on
            // the TEXT_TO_SPEECH entitlement.
            VIEW_TYPE_ACTIONBAR -> {
                val v = inflater.inflate(LayoutRes.article_content_actionbar, parent, false)
                ActionBarViewHolder(
                    v, isFeatureEnabledFor(configRepository, articleUi),
                    component.shareRepository, !articleUi.isLocked, flavorConfig.isTablet,
                    configRepository.hasEntitlement(SubscriptionBenefit.TEXT_TO_SPEECH),
                    lifecycleScope
                )
            }
            VIEW_TYPE_IMAGE_CREDIT -> ContentImageViewHolder.factory.create(context)
            VIEW_TYPE_LOCKED -> {
                val v =
                    inflater.inflate(LayoutRes.view_paywall_content_type, parent, false)
                LockedContentHolder(
                    v, paywallRepository, lifecycleScope
                )
            }
            VIEW_TYPE_MORE_TAGS -> {
                val v = TagsView(context)
                MoreTagsViewHolder(v)
            }
            VIEW_TYPE_BOTTOM_SHARE -> {
                val v = inflater.inflate(LayoutRes.article_content_bottom_actionbar, parent, false)
                BottomActionBarViewHolder(v)
            }
            // Inflated without a parent. Link clicks from recommended articles go out on the
            // shared clicks sink as ArticleLinkClick events.
            VIEW_TYPE_RECOMMENDED_ARTICLES -> {
                val binding = RecommendedArticlesBinding.inflate(inflater)
                RecommendedArticlesHolder(binding) { url, id, referrer ->
                    clicks.onNext(ArticleDetailAction.ArticleLinkClick(url, id, referrer))
                }
            }
            // When primaryTag is null the first tag is used, so articleUi.tags must not be empty
            // in that case, because first() throws on an empty list.
            VIEW_TYPE_PRIMARY_TAG_PLACEMENT -> {
                val v = inflater.inflate(LayoutRes.article_primary_tag_placement_content, parent, false)
                ArticlePrimaryTagPlacementHolder(
                    itemView = v,
                    theme = Theme(component.themeProvider.resolveTheme(articleUi.theme)),
                    tag = articleUi.primaryTag ?: articleUi.tags.first(),
                    lifecycleScope = lifecycleScope,
                    topicRepository = component.topicRepository,
                    loginRepository = component.loginRepository,
                    onClick = { clicks.onNext(ArticleDetailAction.PrimaryTagClick) }
                )
            }
            else -> {
                // Any other value, including -1, falls through to a FallbackViewHolder over an
                // empty buildWebLayout row, so an unsupported item is shown as a blank margined
                // row.
                IllegalArgumentException("Unexpected viewType: $viewType")
                FallbackViewHolder(buildWebLayout(parent))
            }
        }
    }

    /**
     * The counterpart of onViewDetachedFromWindow: a holder resumes each time its row is attached
     * to the window.
     */
    override fun onViewAttachedToWindow(holder: ArticleViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onResume()
    }

    companion object {

        /**
         * The same margin dimension is applied to all four sides. Children are centred inside a
         * full-width row whose height follows its content.
         */
        private fun buildWebLayout(parent: ViewGroup): LinearLayout {
            val v = LinearLayout(parent.context)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val leftMargin = parent.context.resources
                    .getDimensionPixelSize(DimenRes.article_content_web_view_margin)
            params.leftMargin = leftMargin
            params.rightMargin = leftMargin
            params.topMargin = leftMargin
            params.bottomMargin = leftMargin
            v.gravity = Gravity.CENTER
            v.layoutParams = params
            return v
        }

        private fun isFeatureEnabledFor(
            configRepository: SubscriptionStatus,
            articleUi: ArticleUi
        ): Boolean {
            return configRepository.isActive && articleUi.isPremium
        }

        /**
         * Both video checks pass the type string to VideoType.matches. Which strings match is
         * decided there, not in this adapter.
         */
        private fun isJwVideo(videoType: String?): Boolean {
            return VideoType.JW_VIDEO.matches(videoType)
        }

        private fun isYoutubeVideo(videoType: String?): Boolean {
            return VideoType.YOUTUBE_VIDEO.matches(videoType)
        }
    }
}
