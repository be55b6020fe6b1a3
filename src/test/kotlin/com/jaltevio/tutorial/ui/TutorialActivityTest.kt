/*
 * Launches the tutorial activity under Robolectric and steps through its three-page pager with the
 * Next and Skip buttons. Each test checks the current page, the dot indicator's selected tab and
 * the step fragment on screen, and ends by checking how the activity finishes. `idle()` drains the
 * main looper after the launch and after every click, so that pager and fragment transactions have
 * run before assertions. `shownStep` walks down from the nav host to the pager's fragment for the
 * current item.
 */
package com.jaltevio.tutorial.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jaltevio.tutorial.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    /**
     * `setup()` carries the activity through create, start and resume. The returned controller is
     * used with `use`, which closes it when the test ends.
     */
    private fun launch(): ActivityController<TutorialActivity> =
        Robolectric.buildActivity(TutorialActivity::class.java).setup().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun TutorialActivity.click(id: Int) {
        findViewById<Button>(id).performClick()
        idle()
    }

    private fun TutorialActivity.pager(): ViewPager2 = findViewById(R.id.viewPager)

    private fun TutorialActivity.dots(): TabLayout = findViewById(R.id.tabLayout)

    /** The step fragment the pager shows now (ViewPager2 tags each one "f" + its item id). */
    private fun TutorialActivity.shownStep(): Fragment =
        supportFragmentManager.findFragmentById(R.id.navHostFragmentTutorial)!!
            .childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.findFragmentByTag("f" + pager().currentItem)!!

    /**
     * Searches the fragment's view tree with `findViewsWithText`. Its text match is a
     * case-insensitive containment check, so a title inside longer text also counts.
     */
    private fun Fragment.showsText(text: String): Boolean =
        ArrayList<View>().also { requireView().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .isNotEmpty()

    @Test
    fun opensOnTheFirstOfThreeStepsWithItsDots() {
        launch().use { controller ->
            val activity = controller.get()
            assertEquals(0, activity.pager().currentItem)
            // The pager's adapter and the dot strip both hold three steps, one dot per page.
            assertEquals(3, activity.pager().adapter!!.itemCount)
            assertEquals(3, activity.dots().tabCount)
            assertEquals(0, activity.dots().selectedTabPosition)
            val step = activity.shownStep()
            assertTrue(step is TutorialStepOneFragment)
            assertTrue(step.showsText(activity.getString(R.string.tutorial_step_one_title)))
            // On the first page, Next is visible.
            assertTrue(activity.findViewById<Button>(R.id.btnTutorialNext).isShown)
        }
    }

    @Test
    fun nextWalksTheStepsThenCompletesOnTheLast() {
        launch().use { controller ->
            val activity = controller.get()
            activity.click(R.id.btnTutorialNext)
            assertEquals(1, activity.pager().currentItem)
            assertEquals(1, activity.dots().selectedTabPosition)
            assertTrue(activity.shownStep() is TutorialStepTwoFragment)
            activity.click(R.id.btnTutorialNext)
            assertEquals(2, activity.pager().currentItem)
            assertEquals(2, activity.dots().selectedTabPosition)
            assertTrue(activity.shownStep() is TutorialStepThreeFragment)
            // The view model has its nav controller, so Next stays on the last page
            assertTrue(activity.findViewById<Button>(R.id.btnTutorialNext).isShown)
            assertFalse(activity.isFinishing)

            // A third Next on the last page does not move the pager (it stays at 2). It finishes
            // the activity with RESULT_OK.
            activity.click(R.id.btnTutorialNext)
            assertEquals(2, activity.pager().currentItem)
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }

    @Test
    fun skipFinishesWithoutCompleting() {
        launch().use { controller ->
            val activity = controller.get()
            activity.click(R.id.btnTutorialSkip)
            assertTrue(activity.isFinishing)
            // Skip finishes on any page with RESULT_CANCELED, without walking the steps.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        }
    }
}
