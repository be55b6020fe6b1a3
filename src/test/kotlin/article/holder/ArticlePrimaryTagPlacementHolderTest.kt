/*
 * Tests the primary tag placement row. It titles itself with the tag's name, looks up the tag's
 * topic through TopicRepository on a lifecycle scope and sets its button from the result. A
 * signed-in reader with a selected topic gets an added, non-clickable button; everyone else gets
 * an add button that calls back. The repositories are java.lang.reflect.Proxy fakes that answer by
 * method name, and signedIn and storedTopic are changed per test before bind(). bind() idles the
 * main looper so the lookup finishes before the assertions run.
 */
package article.holder

import android.content.Context
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import app.auth.LoginRepository
import app.config.TopicRepository
import article.R
import article.content.adapter.ContentCache
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import theme.Theme

@RunWith(RobolectricTestRunner::class)
class ArticlePrimaryTagPlacementHolderTest {
    // MaterialButton inflates only under a Material Components theme.
    private val context: Context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light,
    )
    /**
     * The tag's name, Politics, is what fills the title.
     */
    private val tag = Tag(7, "Politics")
    /**
     * Records the first argument of each getTopic call.
     */
    private val lookedUp = mutableListOf<Any?>()
    private var clicks = 0

    private var signedIn = true
    /**
     * Evaluated on each lookup, so a test can swap in null or a lambda that throws.
     */
    private var storedTopic: () -> Topic? = { topic(isSelected = true) }

    /**
     * Builds an interface fake from a lambda that receives the method name and arguments, and
     * reified T lets the proxy implement the requested interface. args is null for methods without
     * parameters, hence orEmpty.
     */
    private inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args.orEmpty().toList())
        } as T

    /**
     * getTagLabel always answers politics_label, and the holder passes that label on to getTopic,
     * as lookedUp shows.
     */
    private val topicRepository = fake<TopicRepository> { name, args ->
        when (name) {
            "getTagLabel" -> "politics_label"
            "getTopic" -> storedTopic().also { lookedUp += args.first() }
            else -> Unit
        }
    }

    /**
     * signedIn is read on every isSignedIn call, so changes between binds take effect.
     */
    private val loginRepository = fake<LoginRepository> { name, _ -> if (name == "isSignedIn") signedIn else Unit }

    /**
     * A lifecycle owner that is already RESUMED, so its lifecycleScope runs work without waiting.
     * createUnsafe skips the main-thread checks a LifecycleRegistry normally makes.
     */
    private class Owner : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply {
            currentState = Lifecycle.State.RESUMED
        }
    }

    /**
     * Only isSelected varies between tests; the other fields just have to build a valid Topic.
     */
    private fun topic(isSelected: Boolean) = Topic(
        id = "politics_label", name = "Politics", type = Topic.Type.Article, groupKey = "news",
        description = "", ads = Topic.Ads("unit", "targeting"), url = "https://example.com/politics",
        subtitle = "", isSelected = isSelected, orderIndex = 1,
    )

    private fun bind(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.article_primary_tag_placement_content, null)
        val holder = ArticlePrimaryTagPlacementHolder(
            view,
            Theme(com.google.android.material.R.style.Theme_MaterialComponents_Light),
            tag,
            Owner().lifecycleScope,
            topicRepository,
            loginRepository,
        ) { clicks++ }
        // The content argument is an empty anonymous Content, because this row takes its data from
        // the constructor.
        holder.bind(RecordingSink(), ContentCache.ContentCacheImpl(), ArticleUi.empty(), object : Content() {})
        // Drains the main looper, so the work bind launched on the lifecycle scope, which uses the
        // main dispatcher, has finished.
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    private val View.button get() = findViewById<MaterialButton>(R.id.btnAction)

    @Test
    fun followedPrimaryTagShowsTheAddedButtonThatIgnoresTaps() {
        val view = bind()

        // Exactly one lookup per bind, made with the label and not the tag's id or name.
        assertEquals(listOf("politics_label"), lookedUp)
        assertEquals(
            context.getString(R.string.article_primary_tag_placement_title, "Politics"),
            view.findViewById<TextView>(R.id.lblTitle).text.toString(),
        )
        assertEquals(
            context.getString(R.string.article_primary_tag_placement_description),
            view.findViewById<TextView>(R.id.lblDescription).text.toString(),
        )
        assertNotNull(view.findViewById<ImageView>(R.id.ivIcon).drawable)
        assertEquals(context.getString(R.string.article_primary_tag_placement_added_button_text), view.button.text.toString())
        assertNotNull(view.button.icon)
        // The added state keeps the button visible but stops it taking taps.
        assertFalse(view.button.isClickable)
    }

    @Test
    fun unfollowedPrimaryTagOffersTheAddButtonWhichCallsBack() {
        storedTopic = { topic(isSelected = false) }
        val view = bind()

        assertEquals(context.getString(R.string.article_primary_tag_placement_add_button_text), view.button.text.toString())
        assertTrue(view.button.isClickable)
        // The lambda passed as the holder's last argument runs once per tap.
        view.button.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun signedOutReaderOrUnknownTopicGetsTheAddButtonEvenForAFollowedTag() {
        signedIn = false
        val signedOut = bind()
        assertEquals(context.getString(R.string.article_primary_tag_placement_add_button_text), signedOut.button.text.toString())

        signedIn = true
        // A signed-in reader whose topic is not stored also gets the add button.
        storedTopic = { null }
        val unknown = bind()
        assertEquals(context.getString(R.string.article_primary_tag_placement_add_button_text), unknown.button.text.toString())
    }

    @Test
    fun failedTopicLookupLeavesTheButtonUnset() {
        // A lookup that throws does not break bind: the button keeps empty text while the title is
        // still set.
        storedTopic = { throw IllegalStateException("offline") }
        val view = bind()

        assertEquals("", view.button.text.toString())
        assertEquals(context.getString(R.string.article_primary_tag_placement_title, "Politics"),
            view.findViewById<TextView>(R.id.lblTitle).text.toString())
    }
}
