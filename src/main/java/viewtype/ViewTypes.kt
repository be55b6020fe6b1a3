/*
 * Lists each teaser row type with how many recycled views of that type the pool may keep.
 */
package viewtype

/**
 * The rows of the teaser lists, and how many of each the shared view pool keeps: teasers are
 * many on a screen, headers and adverts few.
 */
object ViewTypes {
    enum class ViewType { HEADER, TEASER, ADVERT, PLACEMENT }

    class ViewTypeConfig(val viewType: ViewType, val maxRecycled: Int)

    /**
     * Builds a new list on each call: TEASER keeps 20, every other type 5.
     */
    fun entries(): List<ViewTypeConfig> = listOf(
        ViewTypeConfig(ViewType.HEADER, 5),
        ViewTypeConfig(ViewType.TEASER, 20),
        ViewTypeConfig(ViewType.ADVERT, 5),
        ViewTypeConfig(ViewType.PLACEMENT, 5),
    )
}
