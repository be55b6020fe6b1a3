/*
 * Checks which text AuthErrorPresenter puts in a snackbar for a failed sign-in. shownMessage
 * builds a real Activity under a Material Components theme and hands the presenter an
 * AuthException carrying the given messages. It then runs the main looper so the snackbar is
 * shown, and reads the snackbar's text view back from the window.
 */
package app.ui

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.R as MaterialR
import com.jaltevio.domain.model.auth.AuthException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthErrorPresenterTest {

    /**
     * Each call builds its own activity, so the two tests never share a snackbar.
     */
    private fun shownMessage(errorMessages: List<String>): String {
        val controller = Robolectric.buildActivity(Activity::class.java)
        // The theme is set before setup so the Activity is created with it, since Material
        // snackbars do not inflate under a non-Material theme.
        controller.get().setTheme(MaterialR.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        AuthErrorPresenter.showAuthError(AuthException(400, null, errorMessages, emptyList(), emptyList()), root, activity)
        // Drains work queued on the paused main looper so the snackbar's view exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.decorView.findViewById<TextView>(MaterialR.id.snackbar_text).text.toString()
    }

    @Test
    fun showsOnlyTheFirstErrorMessage() {
        assertEquals("Wrong password", shownMessage(listOf("Wrong password", "Account locked")))
    }

    /**
     * An empty message list falls back to the generic text rather than showing a blank snackbar.
     */
    @Test
    fun emptyMessagesFallBackToTheGenericError() {
        assertEquals("Something went wrong. Please try again.", shownMessage(emptyList()))
    }
}
