package ads

import android.view.ViewGroup

/**
 * Stands in for the Teads SDK's in-article ad (not served): it only holds the container it shows
 * its placeholder in.
 */
class TeadsAdvert(val container: ViewGroup)
