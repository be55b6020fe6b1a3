/*
 * Checks, under Robolectric with a real Activity, that the feedback helpers build an e-mail and
 * hand it to the system through a chooser. buildEmailBody fills a format string, buildSubject
 * joins its parts, and sendFeedbackEmail wraps an ACTION_SEND intent in a chooser that the shadow
 * activity records.
 */
package app.feedback

import android.app.Activity
import android.content.Intent
import android.os.Build
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackEmailHelperTest {

    @Test
    fun sendsTheFeedbackThroughAnEmailChooser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The format takes six values in this order, as the expected text shows: manufacturer,
        // model, version, app name, SDK level and install id.
        val body = buildEmailBody("1.2", "Mirror", "install-1", "%s|%s|%s|%s|%d|%s")
        sendFeedbackEmail(activity, buildSubject("Mirror", "42"), body, "help@example.com")

        // Nothing is launched for real; the shadow keeps the last started intent so it can be read
        // back.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Send feedback by e-mail", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("message/rfc822", send.type)
        assertArrayEquals(arrayOf("help@example.com"), send.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject is the two parts joined with nothing between them: "Mirror" and "42" give
        // "Mirror42".
        assertEquals("Mirror42", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(
            "${Build.MANUFACTURER}|${Build.MODEL}|1.2|Mirror|${Build.VERSION.SDK_INT}|install-1",
            send.getStringExtra(Intent.EXTRA_TEXT)
        )
    }
}
