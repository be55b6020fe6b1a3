/*
 * Checks navigateToDeepLink against a small in-memory navigation graph of four destinations, two
 * of which accept deep links whose query parameters become string arguments. Each test moves the
 * controller step by step, then reads the back stack as destination ids, leaving out graph
 * entries, to see what a deep link pushed or popped. The first test covers plain pushing and
 * argument passing; the second covers popUpTo to the start destination and to a given destination.
 */
package app.reader.navigation

import androidx.navigation.NavArgument
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.Navigator
import app.deeplink.DeepLink
import com.jaltevio.navigation.model.WebContentType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavigationHelpersTest {

    /**
     * A minimal navigator registered under the name "screen"; only createDestination is
     * overridden, so its destinations just carry ids, arguments and deep links.
     */
    @Navigator.Name("screen")
    private class ScreenNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    private val navController = NavHostController(RuntimeEnvironment.getApplication()).apply {
        val screens = ScreenNavigator()
        navigatorProvider.addNavigator(screens)
        // Makes a destination with the given id, declares each name as a string argument and
        // registers the optional URI pattern; the {name} placeholders in the pattern map query
        // values onto those arguments.
        fun screen(id: Int, link: String? = null, vararg arguments: String) =
            screens.createDestination().also { destination ->
                destination.id = id
                arguments.forEach {
                    destination.addArgument(it, NavArgument.Builder().setType(NavType.StringType).build())
                }
                link?.let { destination.addDeepLink(it) }
            }
        graph = NavGraph(navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(screen(HOME))
            addDestination(screen(LIST))
            // WebContent2 is expected to resolve here, with the enum's name arriving as the
            // webContentType argument.
            addDestination(screen(WEB, "reachapp://webContent?webContentType={webContentType}", "webContentType"))
            addDestination(
                screen(
                    ARTICLE,
                    "reachapp://externalSingleArticle?articleId={articleId}&utmParams={utmParams}&referrer={referrer}",
                    "articleId", "utmParams", "referrer",
                ),
            )
            // HOME is the start destination, so it sits at the bottom of every back stack.
            setStartDestination(HOME)
        }
    }

    /**
     * Graph entries are dropped so the list holds only screen ids, for example [HOME, LIST] after
     * one navigate.
     */
    private fun backStackIds() = navController.currentBackStack.value
        .map { it.destination }
        .filter { it !is NavGraph }
        .map { it.id }

    @Test
    fun deepLinkOpensItsDestinationWithTheQueryAsArgumentsAndKeepsTheBackStack() {
        navController.navigate(LIST)
        navController.navigateToDeepLink(DeepLink.WebContent2(WebContentType.TERMS_AND_CONDITIONS))

        // Without popUpTo the deep link is pushed on top of what is there; HOME and LIST stay
        // below it.
        assertEquals(listOf(HOME, LIST, WEB), backStackIds())
        assertEquals(
            "TERMS_AND_CONDITIONS",
            navController.currentBackStackEntry?.arguments?.getString("webContentType"),
        )

        // utmParams is passed but not checked; only articleId and referrer are asserted.
        navController.navigateToDeepLink(DeepLink.ExternalSingleArticle("a9", "campaign", "home"))
        assertEquals(listOf(HOME, LIST, WEB, ARTICLE), backStackIds())
        assertEquals("a9", navController.currentBackStackEntry?.arguments?.getString("articleId"))
        assertEquals("home", navController.currentBackStackEntry?.arguments?.getString("referrer"))
    }

    @Test
    fun popUpToKeepsTheStartOrTheGivenDestinationAndDropsWhatIsAbove() {
        navController.navigate(LIST)
        navController.navigate(ARTICLE)
        // popUpTo alone pops back to the start destination: HOME, LIST, ARTICLE becomes HOME, then
        // WEB is pushed.
        navController.navigateToDeepLink(DeepLink.WebContent2(WebContentType.PRIVACY_POLICY), popUpTo = true)
        assertEquals(listOf(HOME, WEB), backStackIds())

        navController.navigate(LIST)
        navController.navigate(ARTICLE)
        navController.navigateToDeepLink(
            DeepLink.WebContent2(WebContentType.AI_NOTICE),
            popUpTo = true,
            popUpDestination = LIST,
        )
        // With popUpDestination = LIST, the stack HOME, WEB, LIST, ARTICLE loses only ARTICLE
        // above LIST before WEB is pushed; LIST itself stays.
        assertEquals(listOf(HOME, WEB, LIST, WEB), backStackIds())
    }

    private companion object {
        const val HOME = 1
        const val LIST = 2
        const val WEB = 3
        const val ARTICLE = 4
    }
}
