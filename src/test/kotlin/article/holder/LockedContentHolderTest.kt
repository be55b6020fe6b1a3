/*
 * Checks how the locked-content card fills and wires its views for each paywall type and lock
 * type, under Robolectric. Each test inflates the real layout and binds a LockedContentHolder
 * against a FakePaywall with fixed priorities and message. It then runs the main looper so the
 * holder's lifecycle-scoped work finishes before texts, visibilities and spans are read. Clicks
 * and onResume calls emit actions into a RecordingSink, and the tests compare that list in order,
 * so an extra or reordered emission fails them.
 */
package article.holder

import access.Access
import access.AccessType
import android.content.Context
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import app.config.PaywallController
import article.R
import article.content.adapter.ContentCache
import com.jaltevio.article.fragment.adapter.content.LockedContent
import com.jaltevio.article.fragment.adapter.content.LockedContent.LockType
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class LockedContentHolderTest {
    // MaterialButton inflates only under a Material Components theme.
    private val context: Context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light,
    )
    /**
     * JUnit makes a new test instance for every test method, so each test starts with an empty
     * actions list.
     */
    private val sink = RecordingSink()
    private val actions get() = sink.actions

    /**
     * Answers every paywall query with fixed values, so the bound type is the only input that
     * varies. A null message makes getPaywallMessage throw, which is how a failed message lookup
     * is simulated.
     */
    private class FakePaywall(
        override val type: AccessType,
        private val message: String? = "1 May",
    ) : PaywallController {
        override val state: Access get() = throw UnsupportedOperationException()
        override val isVisible = true
        override val isBlocking = true
        override fun canShowPaywall(paywallType: AccessType) = true
        /**
         * The expected descriptions reuse these numbers: the count equals the bound type's
         * priority. That is 3 for RegistrationType, and 0 for SubscriptionRegistrationType, which
         * falls to else.
         */
        override fun getPaywallPriority(type: AccessType) = when (type) {
            AccessType.SubscriptionType -> 10
            AccessType.RegistrationType -> 3
            else -> 0
        }

        override suspend fun showPaywall(paywallType: AccessType) {}
        override suspend fun getPaywallMessage(): String = message ?: throw IllegalStateException("no message")
        override suspend fun dismissPaywall() {}
    }

    /**
     * A lifecycle already RESUMED, so coroutines on its lifecycleScope start at once; createUnsafe
     * drops the registry's main-thread check.
     */
    private class Owner : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply {
            currentState = Lifecycle.State.RESUMED
        }
    }

    /**
     * Inflates without a parent, binds with an empty cache and an empty article, then idles the
     * main looper. Without that idle, work the holder posted to the main thread would not have run
     * when the assertions read the views.
     */
    private fun bind(type: AccessType, lockType: LockType, message: String? = "1 May"): Pair<LockedContentHolder, View> {
        val view = LayoutInflater.from(context).inflate(R.layout.view_paywall_content_type, null)
        val holder = LockedContentHolder(view, FakePaywall(type, message), Owner().lifecycleScope)
        holder.bind(sink, ContentCache.ContentCacheImpl(), ArticleUi.empty(), LockedContent(lockType))
        shadowOf(Looper.getMainLooper()).idle()
        return holder to view
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.visibility(id: Int) = findViewById<View>(id).visibility

    /**
     * Compares the four views' visibility at once, with the flags in the id list's order, so a
     * failure shows every view that differs.
     */
    private fun assertShown(view: View, regSignIn: Boolean, subSignIn: Boolean, subscribe: Boolean, info: Boolean) {
        val shown = listOf(R.id.btnRegSignIn, R.id.btnSubSignIn, R.id.btnSubscribe, R.id.tvInfo)
            .map { view.visibility(it) == View.VISIBLE }
        assertEquals(listOf(regSignIn, subSignIn, subscribe, info), shown)
    }

    @Test
    fun registrationPaywallOffersSignInAndShowsTheBoldResetTime() {
        val (_, view) = bind(AccessType.RegistrationType, LockType.PAYWALL)
        assertEquals(context.getString(R.string.paywall_content_registration_title), view.text(R.id.tvTitle))
        assertEquals(context.getString(R.string.paywall_content_registration_description, 3), view.text(R.id.tvDescription))
        assertEquals(context.getString(R.string.paywall_content_registration_caption), view.text(R.id.tvCaption))
        assertEquals(context.getString(R.string.paywall_content_registration_info), view.text(R.id.tvInfo))
        assertShown(view, regSignIn = true, subSignIn = false, subscribe = false, info = true)

        val reset = view.findViewById<TextView>(R.id.tvResetInfo)
        assertEquals(View.VISIBLE, reset.visibility)
        assertEquals(context.getString(R.string.paywall_content_reset_info, "1 May"), reset.text.toString())
        // The reset text must be a Spanned with exactly one StyleSpan, and that span must cover
        // just the paywall message inside the formatted string.
        val spanned = reset.text as Spanned
        val bold = spanned.getSpans(0, spanned.length, StyleSpan::class.java).single()
        assertEquals("1 May", spanned.subSequence(spanned.getSpanStart(bold), spanned.getSpanEnd(bold)).toString())

        view.findViewById<View>(R.id.btnRegSignIn).performClick()
        assertEquals(listOf(ArticleDetailAction.SignInAction(SsoEventOrigin.Paywall)), actions)
    }

    @Test
    fun subscriptionOrRegistrationPaywallShowsBothWaysAndTheScanDifference() {
        val (_, view) = bind(AccessType.SubscriptionRegistrationType, LockType.PAYWALL)
        assertEquals(context.getString(R.string.paywall_content_subscription_title), view.text(R.id.tvTitle))
        assertEquals(context.getString(R.string.paywall_content_subscription_description, 0), view.text(R.id.tvDescription))
        assertEquals(context.getString(R.string.paywall_content_registration_caption), view.text(R.id.tvCaption))
        // 7 equals the fake's subscription priority, 10, less its registration priority, 3: the
        // difference the test name refers to.
        assertEquals(context.getString(R.string.paywall_content_subscription_info, 7), view.text(R.id.tvInfo))
        assertShown(view, regSignIn = false, subSignIn = true, subscribe = true, info = true)

        // The clicks happen in this order and the sink keeps emission order, so the expected list
        // has subscribe first and sign-in second.
        view.findViewById<View>(R.id.btnSubscribe).performClick()
        view.findViewById<View>(R.id.btnSubSignIn).performClick()
        assertEquals(
            listOf(
                ArticleDetailAction.SubscribeAction(SubscriptionTrigger.UNLIMITED_ARTICLES),
                ArticleDetailAction.SignInAction(SsoEventOrigin.Paywall),
            ),
            actions,
        )
    }

    @Test
    fun subscriptionPaywallOffersOnlySubscribing() {
        // Only the caption's text is checked here; a pure subscription paywall hides both sign-in
        // buttons and the info line.
        val (_, view) = bind(AccessType.SubscriptionType, LockType.PAYWALL)
        assertEquals(context.getString(R.string.paywall_content_subscription_caption), view.text(R.id.tvCaption))
        assertShown(view, regSignIn = false, subSignIn = false, subscribe = true, info = false)
    }

    @Test
    fun premiumArticleGetsThePremiumTextsAndNoResetTime() {
        // The lock type wins over the paywall type: a RegistrationType paywall still gets the
        // premium texts, the subscription caption and a hidden reset line.
        val (_, view) = bind(AccessType.RegistrationType, LockType.PREMIUM_ARTICLE)
        assertEquals(context.getString(R.string.premium_article_content_title), view.text(R.id.tvTitle))
        assertEquals(context.getString(R.string.premium_article_content_description), view.text(R.id.tvDescription))
        assertEquals(context.getString(R.string.paywall_content_subscription_caption), view.text(R.id.tvCaption))
        assertShown(view, regSignIn = false, subSignIn = false, subscribe = true, info = false)
        assertEquals(View.GONE, view.visibility(R.id.tvResetInfo))
    }

    @Test
    fun noPaywallTypeLeavesTheLayoutVisibilityAndAFailedMessageLeavesNoResetTime() {
        // With NoneType, the holder must leave all four views visible, as the layout inflates
        // them. The null message makes the fake throw, and the reset line must stay GONE.
        val (_, view) = bind(AccessType.NoneType, LockType.PAYWALL, message = null)
        assertShown(view, regSignIn = true, subSignIn = true, subscribe = true, info = true)
        assertEquals(View.GONE, view.visibility(R.id.tvResetInfo))
    }

    @Test
    fun resumeReportsThePaywallTypeShown() {
        // onResume is called twice and must report twice: one PaywallTypeShown per resume, with
        // nothing de-duplicated.
        val (holder, _) = bind(AccessType.SubscriptionType, LockType.PAYWALL)
        holder.onResume()
        holder.onResume()
        assertEquals(
            List(2) { ArticleDetailAction.PaywallTypeShown(AccessType.SubscriptionType) },
            actions,
        )
    }
}
