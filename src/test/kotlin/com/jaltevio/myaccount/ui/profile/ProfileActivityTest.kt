/*
 * Launches ProfileActivity with Robolectric and checks that the first view in its content root is
 * a FrameLayout. The controller is closed afterwards by use.
 */
package com.jaltevio.myaccount.ui.profile

import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {

    @Test
    fun showsItsLayout() {
        Robolectric.buildActivity(ProfileActivity::class.java).setup().use { controller ->
            val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
            assertTrue(content.getChildAt(0) is FrameLayout)
        }
    }
}
