package taboola

/**
 * Stands in for the app's controller of the Taboola feed under an article (the Taboola SDK is not
 * served): it creates no Taboola unit.
 */
class TaboolaController
