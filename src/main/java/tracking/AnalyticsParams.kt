package tracking

import android.os.Bundle

/**
 * The parameters of one tracked state or event, held as a Bundle (FirebaseAnalyticsRepositoryImpl
 * builds them from its base data's bundle).
 */
class AnalyticsParams(private val bundle: Bundle)
