/*
 * Checks how argument holders for several screens are read back from a Bundle or a
 * SavedStateHandle, under Robolectric so a working Bundle exists. Each test fills a container,
 * calls fromBundle or fromSavedStateHandle and compares the result with a holder built directly,
 * relying on equals of the holders and fixtures. A required key throws IllegalArgumentException
 * when it is absent, or when it holds null for a non-null type; holders whose fields all have
 * defaults fall back to those defaults.
 */
package com.jaltevio.navargs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragmentArgs
import com.jaltevio.auth.ui.base.AuthEntryFragmentArgs
import com.jaltevio.auth.ui.loginemail.LoginEmailFragmentArgs
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.gallery.detail.PhotoGallerySinglePhotoFragmentArgs
import com.jaltevio.subscription.ui.SubscriptionDialogFragmentArgs
import com.jaltevio.video.youtube.YoutubeFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavArgsFromBundleTest {

    /**
     * These fixtures are only compared by equality, so fields left at their empty() values do not
     * affect any check.
     */
    private val article = ArticleUi.empty().copy(id = "a1", heading = "Heading")
    private val video = VideoContent("yt1", "youtube", 90)
    private val topic = Topic(
        "news_uk", "UK", Topic.Type.Article, "news", "", Topic.Ads("unit", ""), "", "", false, 0
    )

    @Test
    fun youtubeArgsReadArticleTopicAndContent() {
        val bundle = Bundle().apply {
            putSerializable("articleUi", article)
            putSerializable("topic", topic)
            putSerializable("content", video)
        }
        // With all three keys present, the result equals the holder built in the order article,
        // topic, content.
        assertEquals(YoutubeFragmentArgs(article, topic, video), YoutubeFragmentArgs.fromBundle(bundle))

        // A null value keeps the key present, so the nullable topic reads as null instead of
        // failing the presence check that noTopic below trips.
        bundle.putSerializable("topic", null)
        assertNull(YoutubeFragmentArgs.fromBundle(bundle).topic)

        val handle = SavedStateHandle(mapOf("articleUi" to article, "topic" to topic, "content" to video))
        assertEquals(YoutubeFragmentArgs(article, topic, video), YoutubeFragmentArgs.fromSavedStateHandle(handle))
    }

    @Test
    fun youtubeArgsRequireEveryKeyAndNonNullContent() {
        val noTopic = Bundle().apply {
            putSerializable("articleUi", article)
            putSerializable("content", video)
        }
        // Topic is nullable but still required: a missing topic key throws.
        assertThrows(IllegalArgumentException::class.java) { YoutubeFragmentArgs.fromBundle(noTopic) }

        val nullContent = Bundle().apply {
            putSerializable("articleUi", article)
            putSerializable("topic", topic)
            putSerializable("content", null)
        }
        // Content is non-null, so a present key holding null fails just like a missing one.
        assertThrows(IllegalArgumentException::class.java) { YoutubeFragmentArgs.fromBundle(nullContent) }
    }

    @Test
    fun ssoOriginArgsReadTheOriginAndRejectAMissingOrNullOne() {
        val origin = SsoEventOrigin.SavedArticles(Trigger.Teaser)
        val bundle = Bundle().apply { putSerializable("ssoOrigin", origin) }
        assertEquals(origin, AuthEntryFragmentArgs.fromBundle(bundle).ssoOrigin)

        bundle.putBoolean("displayBackButton", true)
        // The same bundle now also holds the flag, so the login holder gets both the origin and
        // true.
        assertEquals(LoginEmailFragmentArgs(origin, true), LoginEmailFragmentArgs.fromBundle(bundle))

        val noBackButton = Bundle().apply { putSerializable("ssoOrigin", SsoEventOrigin.Paywall) }
        // displayBackButton has no default, so an origin alone is not enough for the login holder.
        assertThrows(IllegalArgumentException::class.java) { LoginEmailFragmentArgs.fromBundle(noBackButton) }

        val nullOrigin = Bundle().apply { putSerializable("ssoOrigin", null) }
        assertThrows(IllegalArgumentException::class.java) { AuthEntryFragmentArgs.fromBundle(nullOrigin) }
        assertThrows(IllegalArgumentException::class.java) { AuthEntryFragmentArgs.fromBundle(Bundle()) }
    }

    @Test
    fun subscriptionAndPhotoArgsRequireTheirValue() {
        val trigger = Bundle().apply { putSerializable("trigger", SubscriptionTrigger.AD_FREE) }
        assertEquals(SubscriptionTrigger.AD_FREE, SubscriptionDialogFragmentArgs.fromBundle(trigger).trigger)
        // Trigger has no default, so an empty bundle throws; the photo below follows the same
        // rule.
        assertThrows(IllegalArgumentException::class.java) { SubscriptionDialogFragmentArgs.fromBundle(Bundle()) }

        val photo = ImageContent("i1", "https://img.example/1.jpg", 800, 600, "Caption", null)
        val photoBundle = Bundle().apply { putSerializable("photo", photo) }
        assertEquals(photo, PhotoGallerySinglePhotoFragmentArgs.fromBundle(photoBundle).photo)
        assertThrows(IllegalArgumentException::class.java) { PhotoGallerySinglePhotoFragmentArgs.fromBundle(Bundle()) }
    }

    @Test
    fun articleWrapperArgsFallBackToDefaultsAndReadWhatIsGiven() {
        // Every field has a default, so an empty bundle equals the no-argument constructor.
        assertEquals(ArticleWrapperFragmentArgs(), ArticleWrapperFragmentArgs.fromBundle(Bundle()))

        val bundle = Bundle().apply {
            putSerializable("articleUi", article)
            putString("articleId", "a1")
            putBoolean("redirectToComments", true)
            putInt("teaserPosition", 3)
        }
        val args = ArticleWrapperFragmentArgs.fromBundle(bundle)
        assertEquals(article, args.articleUi)
        assertEquals("a1", args.articleId)
        assertEquals(3, args.teaserPosition)
        // newsDigestIndex was never put, so it keeps its default of 0 while the given fields
        // override theirs.
        assertEquals(0, args.newsDigestIndex)
        assertTrue(args.redirectToComments)
    }

    @Test
    fun articleWrapperArgsFromSavedStateRejectANullPrimitive() {
        val absent = ArticleWrapperFragmentArgs.fromSavedStateHandle(SavedStateHandle())
        assertFalse(absent.redirectToComments)

        // A present null cannot fill the Int teaserPosition, so the read throws instead of taking
        // the default that an absent key gets, as redirectToComments did above.
        val handle = SavedStateHandle(mapOf("teaserPosition" to null))
        assertThrows(IllegalArgumentException::class.java) {
            ArticleWrapperFragmentArgs.fromSavedStateHandle(handle)
        }
    }
}
