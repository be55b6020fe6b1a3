/*
 * Sealed at each level, so a when over one group must name all of that group's cases. Each nested
 * class is one place an error can appear: the article, the wrapper screen, the detail view or the
 * feed.
 */
package error

/**
 * Why an article, the article feed or the wrapper screen failed to load, grouped by where the
 * error is shown.
 */
sealed class ArticleLoadError {

    sealed class Article : ArticleLoadError() {
        data object InvalidUrl : Article()
        data object NoNetwork : Article()
        data object RequestFailed : Article()
    }

    sealed class Screen : ArticleLoadError() {
        data object NoNetwork : Screen()
        data object Generic : Screen()
    }

    sealed class Detail : ArticleLoadError() {
        data object Retry : Detail()
        data object Error : Detail()
        data object Dismiss : Detail()
        data object Permission : Detail()
    }

    sealed class Feed : ArticleLoadError() {
        data object Offline : Feed()
        data object Network : Feed()
    }
}
