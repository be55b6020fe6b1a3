/*
 * Builds one shortcut per topic, capped at the launcher's per-activity limit, and publishes them
 * all in one call.
 */
package home

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.jaltevio.domain.model.Topic
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.getreading.R

/**
 * Publishes the followed topics as the app's dynamic launcher shortcuts, as many as the launcher
 * takes, in the topics' order; each opens the main screen on its topic ("topicKey" and
 * "activityTitle" extras, which MainActivity reads).
 */
class TopicShortcutSource(private val context: Context) : ShortcutSource {
    override fun updateTopicShortcuts(topics: List<Topic>) {
        // take keeps the first topics. With a limit of 4 and six topics, only the first four get
        // shortcuts.
        val shortcuts = topics.take(ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)).map { topic ->
            val intent = Intent(context, MainActivity::class.java)
                .setAction(Intent.ACTION_MAIN)
                .putExtra("topicKey", topic.id)
                .putExtra("activityTitle", topic.name)
            // The id comes from the topic id, so a topic keeps the same shortcut across updates.
            // The intent carries ACTION_MAIN because the platform rejects shortcut intents without
            // an action.
            ShortcutInfoCompat.Builder(context, "topic_${topic.id}")
                .setShortLabel(topic.name)
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_app_logo_no_background))
                .setIntent(intent)
                .build()
        }
        // Replaces every dynamic shortcut, so topics no longer passed lose theirs and an empty
        // list removes them all.
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
    }
}
