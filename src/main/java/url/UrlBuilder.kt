package url

/**
 * Holds the base URL that the app's request URLs are built on. UrlBuilderInitializer sets it once
 * at start-up.
 */
object UrlBuilder {
    lateinit var baseUrl: String
        private set

    fun initialize(baseUrl: String) {
        this.baseUrl = baseUrl
    }
}
