/*
 * Gives static access to the single tracker and to its flush.
 */
package app.multimedia

interface MultimediaTrackerApi {

    companion object {
        val tracker : MultimediaTrackerApi
            get() = MultimediaTracker

        fun flush() {
            (tracker as MultimediaTracker).flush()
        }
    }
}
