/*
 * Six thresholds in ascending order; percentage holds each depth as an Int from 1 to 100.
 */
package app.analytics

/**
 * The scroll depths an article reports, as the percentage of the article read.
 */
enum class ScrollPercentage(val percentage: Int) {
    SCROLL_1_PERCENT(1),
    SCROLL_25_PERCENT(25),
    SCROLL_50_PERCENT(50),
    SCROLL_75_PERCENT(75),
    SCROLL_90_PERCENT(90),
    SCROLL_100_PERCENT(100)
}
