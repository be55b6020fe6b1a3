/*
 * Single callback that reports an opened URI, passed as a nullable string.
 */
package app.analytics

interface DeepLinkListener {
    fun onUriOpened(uri: String?)
}
