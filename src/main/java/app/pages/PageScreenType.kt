/*
 * Four screen kinds; declaration order fixes their ordinals and values() order.
 */
package app.pages

/**
 * The kind of screen an article is seen on, sent as the "page/screen type" analytics property.
 */
enum class PageScreenType {
    HOME,
    SECTION,
    TOPIC,
    ARTICLE
}
