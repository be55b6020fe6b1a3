/*
 * Shows an article's author line, author image, job title and publication timestamp through an
 * AuthorTimestampView. bind sets the author block at once, then starts a coroutine that builds the
 * styled "by" line off the main thread and hands it back on the main dispatcher. The last
 * published time and the pending author job are kept between calls, so refreshTimestamp can
 * reformat the same time later and cancelAuthors can stop the running job. Each bind cancels the
 * job left by the bind before it.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.URLUtil
import androidx.appcompat.content.res.AppCompatResources
import app.config.AuthorBlockChecker
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import fonts.TrackingEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.R.drawable as AppDrawables
import resources.R.string as AppStrings
import app.ui.TypefaceSpan as FontSpan
import text.ListFormatter
import theme.R.attr as ThemeAttrs
import theming.ThemeUtils
import timber.log.Timber
import timeformat.TimeLabelFormatter

/**
 * The two dispatchers split the work: author names and blocked checks run on ioContext, and every
 * view update that follows them runs on mainContext.
 */
class AuthorTimestampController(
    private val context: Context,
    private val view: AuthorTimestampView,
    private val authorRepository: AuthorBlockChecker,
    private val timeFormatter: TimeLabelFormatter,
    private val fontHelper: TrackingEvents,
    private val ioContext: CoroutineDispatcher,
    private val mainContext: CoroutineDispatcher
) {

    /**
     * Starts at TIME_NOT_SET (-1) so that refreshTimestamp does nothing before the first bind.
     */
    private var timeToShow: Long = TIME_NOT_SET
    private var articleId: String? = null
    private var authors: List<Author> = emptyList()
    /**
     * Holds only the most recent author job; each updateAuthors call cancels it before replacing
     * it.
     */
    private var authorsJob: Job? = null

    fun bind(articleUi: ArticleUi) {
        // Authors are bound before the timestamp, so the author job is already running while the
        // timestamp is formatted on the calling thread.
        updateAuthors(articleUi.authors)
        // The timestamp is the publication time; a value of zero or less hides the timestamp
        // rather than formatting it.
        timeToShow = articleUi.publishedDate
        articleId = articleUi.articleId
        showTimestamp(timeToShow)
    }

    fun refreshTimestamp() {
        // A time of zero or less was already hidden by bind, so nothing is redrawn and the hidden
        // state is kept.
        if (timeToShow > 0L) {
            showTimestamp(timeToShow)
        }
    }

    /**
     * Cancels the latest job; each bind already cancels the job from the bind before it.
     */
    fun cancelAuthors() {
        authorsJob?.cancel()
    }

    private fun showTimestamp(timeShown: Long) {
        if (timeShown > 0L) {
            val timeStamp: CharSequence = timeFormatter.formatUpper(timeShown)
            view.setTimestamp(timeStamp)
        } else {
            view.hideTimestamp()
        }
    }

    private fun updateAuthors(authors: List<Author>) {
        // Cancelling first stops a slower earlier job from writing old author names over the new
        // article's names.
        authorsJob?.cancel()
        this.authors = authors
        val authorsSize = authors.size
        when (authorsSize) {
            0 -> {
                // With no authors the method returns here, so no author job is started and
                // authorsJob keeps the cancelled job.
                view.showNoAuthors()
                return
            }
            1 -> {
                val author = authors[0]
                val authorImageUrl = author.imageUrl
                // A null or malformed URL falls back to the placeholder instead of loading the
                // image.
                if (authorImageUrl == null || !URLUtil.isValidUrl(authorImageUrl)) {
                    view.showAuthorPlaceholder()
                } else {
                    val placeholderArticleAuthor: Drawable? = AppCompatResources.getDrawable(context, AppDrawables.ic_placeholder_article_author)
                    view.showAuthorImage(authorImageUrl, placeholderArticleAuthor)
                }
                val authorJobTitle = author.jobTitle
                if (!authorJobTitle.isNullOrEmpty()) {
                    applyJobTitle(authorJobTitle)
                }
            }
            else -> view.showAuthorPlaceholder()
        }

        // Author names are built on the io dispatcher and applied on the main dispatcher
        authorsJob = CoroutineScope(ioContext).launch {
            try {
                val airAuthorNames = buildAuthorNames(authors)
                withContext(mainContext) {
                    applyAuthorText(SpannableString.valueOf(airAuthorNames))
                }
            } catch (e: RuntimeException) {
                withContext(mainContext) {
                    logFormatError(authors, e)
                }
            }
        }
    }

    private fun applyAuthorText(formattedAuthorText: SpannableString) {
        view.setAuthorText(formattedAuthorText)
    }

    private fun applyJobTitle(jobTitle: String) {
        view.setAuthorJobTitle(jobTitle)
    }

    private fun buildAuthorNames(authors: List<Author>): SpannableStringBuilder {
        val authorNames: MutableList<SpannableString> = ArrayList(authors.size)
        for (author in authors) {
            // Sets the blocked flag on the Author objects passed in, so later readers of these
            // same objects see the flag this call wrote.
            author.isBlocked = authorRepository.isAuthorBlocked(author.id)
            authorNames.add(makeAuthorSpan(author))
        }
        // The name spans are joined by ListFormatter with ", " as the separator, and the result is
        // then prefixed with the localized "by" text.
        return buildAuthorLine(context, ListFormatter.format(authorNames, ", "))
    }

    private fun makeAuthorSpan(author: Author): SpannableString {
        val text: SpannableString = SpannableString(author.name)
        // Authors whose id is not a positive integer stay plain text with no click handler or
        // colour change.
        if (isValidAuthorId(author.id)) {
            // Blocked authors are drawn in the theme's colorway colour, and all others in the
            // primary text colour.
            val color = if (author.isBlocked) {
                ThemeUtils.resolveColor(context, ThemeAttrs.colorway)
            } else {
                ThemeUtils.resolveColor(context, android.R.attr.textColorPrimary)
            }
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    view.openAuthorPage(author)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Drops the link underline that ClickableSpan draws by default, so a name
                    // looks like ordinary text in the chosen colour.
                    ds.isUnderlineText = false
                    ds.color = color
                }
            }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    private fun buildAuthorLine(context: Context, authorName: CharSequence): SpannableStringBuilder {
        val byString = context.getString(AppStrings.article_detail_author_by)
        val builder = SpannableStringBuilder()
        builder.append(byString).append(" ").append(authorName)
        // The typeface span starts one character past the "by" text, skipping the space. For
        // example, with a two-character "by" string it covers index 3 up to the end, so only the
        // names get the font.
        applyAuthorSpan(builder, byString.length + 1, builder.length, FontSpan(fontHelper.typeface()))
        return builder
    }

    private fun applyAuthorSpan(authorText: SpannableStringBuilder, from: Int, to: Int, authorSpan: CharacterStyle) {
        authorText.setSpan(authorSpan, from, to, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }

    private fun isValidAuthorId(authorIdStr: String): Boolean {
        // For example, "42" gives 42 and counts as valid, while "0" and "-7" fail the > 0 test.
        // "abc" keeps -1 and is also invalid.
        var authorId = INVALID_AUTHOR_ID
        try {
            authorId = authorIdStr.toInt()
        } catch (e: NumberFormatException) {
            // A non-numeric id stays invalid
        }

        // Returns false for an empty id, and for any id that is zero, negative or not a number.
        return authorIdStr.isNotEmpty() && authorId > VALID_AUTHOR_ID
    }

    private fun logFormatError(authors: List<Author>, throwable: Throwable) {
        Timber.d(throwable, "Error formatting author names: %s", authors)
        view.showAuthorPlaceholder()
    }

    companion object {

        private const val INVALID_AUTHOR_ID = -1
        private const val TIME_NOT_SET = -1L
        private const val VALID_AUTHOR_ID = 0
    }

    interface AuthorTimestampView {
        fun setAuthorJobTitle(jobTitle: String)

        fun hideTimestamp()

        fun setTimestamp(timestamp: CharSequence)

        fun showNoAuthors()

        fun setAuthorText(author: CharSequence)

        fun showAuthorPlaceholder()

        fun openAuthorPage(author: Author)

        fun showAuthorImage(authorImageUrl: String, placeholderArticleAuthor: Drawable?)

    }
}
