/*
 * Checks that StagingResources.uploadFromUri turns a file or content Uri into a POST Graph request
 * to me/staging_resources carrying a file parameter, and throws FacebookException for any other
 * scheme.
 */
package app.share

import android.net.Uri
import com.facebook.FacebookException
import com.facebook.HttpMethod
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StagingResourcesTest {

    @Test
    fun fileUriIsUploadedAsAStagingResource() {
        // A real temporary file backs the file Uri; the content Uri case below needs none.
        val file = File.createTempFile("staging", ".png")
        val request = StagingResources.uploadFromUri(null, Uri.fromFile(file), null)
        assertEquals("me/staging_resources", request.graphPath)
        assertEquals(HttpMethod.POST, request.httpMethod)
        assertNotNull(request.parameters.get("file"))
    }

    @Test
    fun contentUriIsSentWithoutOpeningAFile() {
        // No content provider serves this Uri, yet a request is still built.
        val request = StagingResources.uploadFromUri(null, Uri.parse("content://media/images/1"), null)
        assertEquals("me/staging_resources", request.graphPath)
        assertNotNull(request.parameters.get("file"))
    }

    @Test(expected = FacebookException::class)
    fun otherUrisAreRejected() {
        // An https Uri is neither file nor content, so the call throws instead of building a
        // request.
        StagingResources.uploadFromUri(null, Uri.parse("https://example.com/a.png"), null)
    }
}
