/*
 * Builds Facebook Graph POST requests that upload an image to the user's staging resources, from
 * either a file or a content Uri. File Uris are opened as read-only descriptors, and content Uris
 * are attached as they are. Both are labelled image/png. The methods only build the request and do
 * not execute it.
 */
package app.share

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

object StagingResources {

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadFromUri(
            accessToken: AccessToken?,
            imageUri: Uri,
            callback: GraphRequest.Callback?
    ) : GraphRequest {
        val path = imageUri.path
        // A file Uri with no path falls through to the content check and, if that fails too, to
        // the exception.
        if (Utility.isFileUri(imageUri) && path != null) {
            val file = File(path)
            return uploadFromFile(accessToken, file, callback)
        } else if (Utility.isContentUri(imageUri)) {
            // The Uri itself goes into the request under the file key, with a fixed png mime type
            // whatever the image actually is.
            val parcelable = GraphRequest.ParcelableResourceWithMimeType<Uri>(imageUri, "image/png")
            val parameters = Bundle(1)
            parameters.putParcelable("file", parcelable)
            return GraphRequest(
                    accessToken, "me/staging_resources",
                    parameters, HttpMethod.POST, callback
            )
        } else {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadFromFile(
            accessToken: AccessToken?,
            file: File?,
            callback: GraphRequest.Callback?
    ) : GraphRequest {
        // Opening the file here throws FileNotFoundException for a missing file before any request
        // is built.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val parcelable = GraphRequest.ParcelableResourceWithMimeType<ParcelFileDescriptor>(descriptor, "image/png")
        val parameters = Bundle(1)
        parameters.putParcelable("file", parcelable)

        return GraphRequest(
                accessToken, "me/staging_resources",
                parameters, HttpMethod.POST, callback
        )
    }
}
