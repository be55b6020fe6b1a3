package com.jaltevio.topic.ui.page

import admanager.AdManagerAdWrapper
import ads.ozone.MpuRotator
import advert.AdvertData
import advert.AdvertFetcher
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ArticleAnalyticsView
import app.analytics.ArticleAnalyticsViewFactory
import app.auth.LoginRepository
import app.config.ArticleRepository
import app.config.SubscriptionStatus
import app.config.TopicRepository as TopicStoreRepository
import app.config.TopicSettings
import com.github.michaelbull.result.Err
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.topic.R
import commentcount.CommentCountItem
import commentcount.SiteInfo
import comments.CommentRepository
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import feed.InFeedPlacement
import flavor.FlavorConfig
import idling.IdlingResource
import images.ImageRatioResolver
import inhouse.InHouseAdViewsFactory
import java.lang.reflect.Proxy
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import navigation.NavFlow
import navigation.NavigationHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import teaser.TeaserItem

/**
 * The topic page's host in these tests: it records the flows its page opens and hands Hilt's
 * fragment base the component below instead of the app's graph.
 */
class TopicTestHost : FragmentActivity(), NavigationHost, GeneratedComponentManager<Any> {
    val flows = mutableListOf<NavFlow>()
    override var recycledViewPool: RecyclerView.RecycledViewPool? = null

    override fun navigate(navFlow: NavFlow) {
        flows += navFlow
    }

    override fun showSnackbar(message: String) = Unit

    override fun showSnackbarWithUndo(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener) = Unit

    override fun showErrorSnackbar(message: String) = Unit

    override fun generatedComponent(): Any = component

    companion object {
        lateinit var component: Any
    }
}

@RunWith(RobolectricTestRunner::class)
class TopicFragmentTest {
    private val calls = mutableListOf<String>()
    private var online = true
    private var signedIn = true
    private var teasers: List<TeaserItem> = emptyList()
    private var commentCounts: List<CommentCountItem> = emptyList()

    /** Answers each call with the value named for it (false, null or Unit otherwise) and records it. */
    private inline fun <reified T> fake(vararg answers: Pair<String, () -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.name == "toString") return@newProxyInstance T::class.java.simpleName
            val shown = args.orEmpty().filter { it !is kotlin.coroutines.Continuation<*> }
            calls += method.name + shown.joinToString(",", "(", ")")
            answers.toMap()[method.name]?.invoke()
                ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else Unit
        } as T

    private val topic = Topic(
        id = "news_uk", name = "UK", type = Topic.Type.Article, groupKey = "news", description = "",
        ads = Topic.Ads("unit", "targeting"), url = "https://example.com/uk", subtitle = "",
        isSelected = true, orderIndex = 3,
    )

    private fun article(id: String, tag: Tag? = null) = ArticleUi.empty().copy(
        id = id, heading = "Heading $id", url = "https://www.example.com/$id", isCommentsEnabled = true, primaryTag = tag,
    )

    private fun executor() = TopicExecutor(
        topicRepository = fake<TopicStoreRepository>(
            "getTopic" to { topic },
            "getTagLabel" to { "sport" },
            "isTopicSelected" to { true },
        ),
        articleRepository = fake<ArticleRepository>("getTeasers" to { flowOf(teasers) }),
        commentRepository = fake<CommentRepository>(
            "getSiteInfo" to { SiteInfo("site") },
            "getCommentCounts" to { commentCounts },
        ),
        loginRepository = fake<LoginRepository>(
            "isSignedIn" to { signedIn },
            "observeSessionEvents" to { MutableSharedFlow<AuthEvent>() },
        ),
        savedArticlesRepository = fake(),
        configRepository = fake<SubscriptionStatus>("isCommentsEnabled" to { true }, "getSiteHost" to { "www.example.com" }),
        advertsRepository = object : AdvertFetcher {
            override suspend fun fetchAd(data: AdvertData): com.github.michaelbull.result.Result<AdManagerAdWrapper, Throwable> =
                Err(IllegalStateException("no fill"))
        },
        networkChecker = fake<network.NetworkChecker>("isConnected" to { online }),
        flavorConfig = fake(),
        deviceConfig = fake(),
        mantisRepository = fake(),
        inHouseAdViewsFactory = object : InHouseAdViewsFactory {
            override fun createAdView() = View(org.robolectric.RuntimeEnvironment.getApplication())
        },
        topicAnalyticsFactory = object : ArticleAnalyticsViewFactory {
            override fun create(data: app.analytics.TopicAnalyticsData) = fake<ArticleAnalyticsView>()
        },
        garlaTraRepository = fake<TopicSettings>("isLoaded" to { true }),
        mainContext = Dispatchers.Unconfined,
        ioContext = Dispatchers.Unconfined,
        ozoneConfigIdProvider = MpuRotator(emptyMap()),
    )

    private val flavorConfig = fake<FlavorConfig>(
        "logoDrawableRes" to { R.drawable.ic_app_logo_no_background },
        "isFlavorFeatureEnabled" to { true },
        "isSubscriptionEnabled" to { true },
    )

    /** The view model component: builds TopicViewModel from its saved state. */
    private inner class ViewModelBuilder : ViewModelComponentBuilder {
        private lateinit var handle: SavedStateHandle

        override fun savedStateHandle(handle: SavedStateHandle) = apply { this.handle = handle }

        override fun viewModelLifecycle(viewModelLifecycle: dagger.hilt.android.ViewModelLifecycle) = this

        override fun build(): ViewModelComponent = object :
            ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
            override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> = mapOf(
                TopicViewModel::class.java.name to Provider {
                    TopicViewModel(handle, executor(), flavorConfig, fake<subscription.SubscriptionRepository>())
                },
            )

            override fun getHiltViewModelAssistedMap(): Map<String, Any> = emptyMap()
        }
    }

    /** The fragment component: injects the topic fragment's fields and builds its view model. */
    private inner class FragmentComponentImpl :
        FragmentComponent, GeneratedComponent, TopicFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint {
        override fun inject(topicFragment: TopicFragment) {
            topicFragment.flavorConfig = flavorConfig
            topicFragment.configRepository = fake<SubscriptionStatus>("isActive" to { false })
            topicFragment.timeFormatter = fake<timeformat.TimeLabelFormatter>("formatRelative" to { "1h ago" })
            topicFragment.networkChecker = fake<network.NetworkChecker>("isConnected" to { online })
            topicFragment.imageRatioResolver = ImageRatioResolver()
            topicFragment.notificationsRepository = fake()
            topicFragment.garlaTraRepository =
                fake<TopicSettings>("getTypes" to { listOf(InFeedPlacement.NotificationPlacement) })
            topicFragment.topicIdlingResource = IdlingResource("topic")
        }

        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                setOf(TopicViewModel::class.java.name),
                ViewModelBuilder(),
            )
    }

    private lateinit var host: TopicTestHost
    private lateinit var fragment: TopicFragment

    private fun launch() {
        TopicTestHost.component = object : GeneratedComponent,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint {
            override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
                override fun fragment(fragment: androidx.fragment.app.Fragment) = this

                override fun build(): FragmentComponent = FragmentComponentImpl()
            }

            override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        }
        val controller = Robolectric.buildActivity(TopicTestHost::class.java)
        controller.get().setTheme(com.jaltevio.main.R.style.Theme_App)
        host = controller.setup().get()
        fragment = TopicFragment.newInstance("news_uk", false)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The store is bound 500 ms after the view is created.
        idleFor(600)
    }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private val list get() = fragment.requireView().findViewById<RecyclerView>(R.id.rvTopicFragment)

    private fun row(position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun headingAt(position: Int) = row(position).findViewById<TextView>(R.id.teaserHeading).text.toString()

    @Test
    fun loadedTeasersAreShownUnderTheNotificationsHeader() {
        teasers = listOf(TeaserItem.Article(article("a1")), TeaserItem.Placeholder, TeaserItem.Article(article("a2")))
        launch()

        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.swipeRefreshLayout).visibility)
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(R.layout.item_teaser_notifications_header, list.adapter!!.getItemViewType(0))
        assertEquals("Heading a1", headingAt(1))
        assertEquals(R.layout.item_teaser_placeholder, list.adapter!!.getItemViewType(2))
        assertEquals("Heading a2", headingAt(3))
    }

    @Test
    fun commentCountsLandOnTheirArticlesRowsPastTheHeaderAndPlaceholders() {
        val a1 = article("a1")
        val a2 = article("a2")
        teasers = listOf(TeaserItem.Article(a1), TeaserItem.Placeholder, TeaserItem.Article(a2))
        commentCounts = listOf(CommentCountItem("site-prod-a2", 7))
        launch()

        val comments = row(3).findViewById<TextView>(R.id.teaserComments)
        assertEquals("7", comments.text.toString())
        assertEquals(View.VISIBLE, comments.visibility)
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.teaserComments).visibility)
    }

    @Test
    fun anEmptyTopicOfflineShowsTheOfflineErrorWhoseRetryReloadsAfterTwoSeconds() {
        online = false
        launch()

        val errorView = fragment.requireView().findViewById<GeneralErrorView>(R.id.errorView)
        assertTrue(errorView.isErrorShown())
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.swipeRefreshLayout).visibility)
        assertEquals(
            host.getString(R.string.offline_text),
            errorView.findViewById<TextView>(R.id.generalErrorMessage).text.toString(),
        )
        val loads = { calls.count { it.startsWith("getTeasers(") && it.contains(",true,") } }
        assertEquals(1, loads())

        errorView.findViewById<View>(R.id.generalErrorRetry).performClick()
        idleFor(1000)
        assertEquals(1, loads())
        idleFor(1100)
        assertEquals(2, loads())
    }

    @Test
    fun teaserClickOpensThePagerAtTheArticlesIndexAndLongClickItsPreview() {
        val a2 = article("a2")
        teasers = listOf(TeaserItem.Article(article("a1")), TeaserItem.Placeholder, TeaserItem.Article(a2))
        launch()

        row(3).performClick()
        idleFor(10)
        assertEquals(NavFlow.ArticleList(listOf("a1", "a2"), false, 1, "teaser"), host.flows.last())

        row(3).performLongClick()
        idleFor(10)
        assertEquals(NavFlow.Article(a2, true, "teaser"), host.flows.last())
    }

    @Test
    fun tagClickOpensTheTagsTopicAtTheArticlesRowAndSignedOutSaveAsksForSignIn() {
        val sport = Tag(1, "Sport")
        teasers = listOf(TeaserItem.Placeholder, TeaserItem.Article(article("a1", sport)))
        launch()

        row(2).findViewById<View>(R.id.teaserTag).performClick()
        idleFor(10)
        assertEquals(NavFlow.Topic("sport", "Sport", 2), host.flows.last())

        signedIn = false
        row(2).findViewById<View>(R.id.teaserSave).performClick()
        idleFor(10)
        assertEquals(NavFlow.Sso(SsoEventOrigin.SavedArticles(Trigger.Teaser)), host.flows.last())
    }
}
