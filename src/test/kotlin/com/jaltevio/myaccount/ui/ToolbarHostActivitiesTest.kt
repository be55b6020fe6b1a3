/*
 * Checks the My account activities that set their own Toolbar as the support action bar. A shared
 * helper launches each activity and compares the toolbar's title with the action bar's title. It
 * then clicks the navigation button, found through its content description, and expects the
 * activity to be finishing.
 */
package com.jaltevio.myaccount.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsActivity
import com.jaltevio.myaccount.ui.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The My account screens that host a content layout under their own toolbar. */
@RunWith(RobolectricTestRunner::class)
class ToolbarHostActivitiesTest {

    /** The toolbar's up arrow, found by the content description it is given. */
    private fun Toolbar.upButton(): View =
        ArrayList<View>().also {
            // Collects the views whose content description matches the navigation button's. single
            // then fails unless exactly one view matched.
            findViewsWithText(it, navigationContentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        }.single()

    /** Launches the screen, checks its toolbar is the titled action bar, and taps the up arrow. */
    private fun <T : AppCompatActivity> assertTitledToolbarGoesBack(type: Class<T>, toolbarId: Int, title: String) {
        // use closes the controller when the block ends.
        Robolectric.buildActivity(type).setup().use { controller ->
            val activity = controller.get()
            val toolbar = activity.findViewById<Toolbar>(toolbarId)
            assertEquals(title, toolbar.title)
            assertEquals(title, activity.supportActionBar!!.title)
            // The activity is not finishing before the tap, so finishing afterwards can only come
            // from the tap.
            assertFalse(activity.isFinishing)

            toolbar.upButton().performClick()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun developerOptionsShowsItsTitleAndGoesBack() =
        assertTitledToolbarGoesBack(DeveloperOptionsActivity::class.java, R.id.activity_developer_toolbar, "Developer options")

    /** Its title is the one the layout gives the toolbar. */
    @Test
    fun feedbackKeepsTheTitleFromItsLayoutAndGoesBack() =
        assertTitledToolbarGoesBack(FeedbackActivity::class.java, R.id.tbFeedback, "Feedback")
}
