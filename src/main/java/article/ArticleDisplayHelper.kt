package article

/**
 * Injected into the home feed, which calls none of its members.
 */
class ArticleDisplayHelper
