/*
 * Shows one tweet per item in a LinearLayout, building a fresh TweetView with actions disabled and
 * a dark or light style matching the current theme. Binding is skipped when the first child
 * already shows the same tweet id, so binding the same tweet again keeps its existing view. A
 * tweet with no user is replaced by a text-only error tweet whose message depends on network
 * connectivity.
 */
package article.holder

import android.content.res.Resources
import android.widget.LinearLayout
import article.R.string as AppStrings
import network.NetworkChecker
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.tweet.Tweet
import com.jaltevio.social.view.twitter.TweetView
import logging.Logger
import theme.ThemeUtil
import article.R.style as TwitterStyles

class TwitterViewHolder(
    twitterContainer: LinearLayout,
    private val networkChecker: NetworkChecker
) : ArticleViewHolder(twitterContainer) {

    private val tweetContainer: LinearLayout
        get() = itemView as LinearLayout

    private fun buildErrorTweet(resources: Resources): Tweet {
        // Connected means the tweet itself is unavailable; offline gets the no-network message
        // instead.
        val bodyText = if (networkChecker.isConnected())
            resources.getString(AppStrings.error_tweet_not_available)
        else
            resources.getString(AppStrings.error_tweet_no_network)

        return Tweet(text = bodyText)
    }

    private fun getTweetTheme(): Int {
        val context = itemView.context
        return if (ThemeUtil.isDarkTheme(context)) {
            TwitterStyles.tw__TweetDarkStyle
        } else {
            TwitterStyles.tw__TweetLightStyle
        }
    }

    private fun createTweetView(tweet: Tweet): TweetView {
        return TweetView(itemView.context, tweet, getTweetTheme()).apply {
            setTweetActionsEnabled(false)
        }
    }

    private fun showTweet(tweet: Tweet) {
        val tweetView = createTweetView(tweet)
        tweetContainer.removeAllViews()
        tweetContainer.addView(tweetView)
    }

    /**
     * Only the first child is checked; an empty container or a non-TweetView child gives false,
     * which forces a rebuild.
     */
    private fun isTweetShown(tweetId: Long): Boolean =
        (tweetContainer.getChildAt(0) as? TweetView)?.tweetId == tweetId

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val tweet = content as Tweet

        // The id is converted to Long to match the type of the shown view's tweetId.
        if (isTweetShown(tweet.id.toLong())) {
            return
        }

        // A null user is treated as a failed load.
        if (tweet.user != null) {
            Logger.info("Tweet loaded: %s", tweet)
            showTweet(tweet)
        } else {
            Logger.warn("impossible to load tweet: %s", tweet.id)
            val resources = itemView.context.resources
            val errorTweet = buildErrorTweet(resources)
            showTweet(errorTweet)
        }
    }
}
