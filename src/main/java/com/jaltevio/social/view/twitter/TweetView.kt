/*
 * Builds a tweet's views in code: an optional author line, the text and an actions line, all
 * styled through the theme wrapper. tweetId falls back to 0 when the id is not a number or does
 * not fit in a Long; "abc", for example, gives 0.
 */
package com.jaltevio.social.view.twitter

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import com.jaltevio.domain.model.content.tweet.Tweet

/**
 * Shows a tweet stored with the article: its author and text, in the light or dark tweet style.
 * Tweet actions (reply, like) show only when enabled.
 */
class TweetView(context: Context, tweet: Tweet, @StyleRes styleRes: Int) :
    LinearLayout(ContextThemeWrapper(context, styleRes)) {

    /** The shown tweet's id; 0 for a tweet without one, such as an error tweet. */
    val tweetId: Long = tweet.id.toLongOrNull() ?: 0L

    /**
     * Built on getContext(), the themed wrapper, not on the raw context argument, so the style
     * applies; every view below does the same.
     */
    private val actionsView = TextView(getContext()).apply { text = "Reply · Like" }

    init {
        orientation = VERTICAL
        // There is no author line when the user is null; otherwise the user is shown with a
        // leading @.
        tweet.user?.let { user -> addView(TextView(getContext()).apply { text = "@$user" }) }
        addView(TextView(getContext()).apply { text = tweet.text })
        // Added as visible, so the actions show until setTweetActionsEnabled(false) hides them.
        addView(actionsView)
    }

    fun setTweetActionsEnabled(enabled: Boolean) {
        // GONE rather than INVISIBLE, so the hidden line takes no space.
        actionsView.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
