package com.jaltevio.notifications

import android.net.Uri

/** A push notification's link that the app cannot open. */
class DeepLinkException(uri: Uri?) : Exception("Cannot open the push link $uri")
