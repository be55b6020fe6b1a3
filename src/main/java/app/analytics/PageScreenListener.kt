package app.analytics

/**
 * Page screen types are passed as plain strings here.
 */
interface PageScreenListener {
    fun onPageShown(pageScreenType: String)
    fun onPageHidden(pageScreenType: String)
    fun onPageChanged(pageScreenType: String)
}
