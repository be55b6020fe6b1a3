/*
 * Declares the settings a teaser list reads from its host screen. It reads the grid spans to size
 * large and small teasers, the device shape, a formatter that turns a millisecond time into date
 * text, and two feature switches.
 */
package teaserlist

/**
 * What a teaser list asks its screen for: the grid's spans, the device, the teaser date format and
 * two feature flags.
 */
interface TeaserListCallbacks {
    /**
     * Total spans in one grid row; the large and small teaser sizes are measured in these spans.
     */
    fun spanCount(): Int

    fun largeTeaserSpanSize(): Int

    fun smallTeaserSpanSize(): Int

    /** Read on each call, so it follows rotation. */
    fun isLandscape(): () -> Boolean

    fun isTablet(): Boolean

    /**
     * Turns a timestamp in milliseconds into the text shown on a teaser.
     */
    fun dateFormatter(): (Long) -> String

    /** The remote feature that unlocks premium teasers: true hides their premium label. */
    fun isRemoteFeatureEnabled(): Boolean

    /** The flavor feature of saving articles: true shows the teasers' save button. */
    fun isFlavorFeatureEnabled(): Boolean
}
