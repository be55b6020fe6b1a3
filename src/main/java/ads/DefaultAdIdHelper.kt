/*
 * fetchAdvertisingId reads the id from Play services and pushes it into a replaying flow, which
 * observeAdUnitIds exposes read-only.
 */
package ads

import advert.AdvertSetup
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Reads the advertising id from Google Play services and replays it to the analytics code. On a
 * device without Play services the read throws, and no id is ever emitted.
 */
class DefaultAdIdHelper(private val context: Context) : AdIdHelper, AdvertSetup {
    /**
     * replay = 1 keeps the latest id for collectors that start after the fetch, and a later fetch
     * replaces it.
     */
    private val advertisingIds = MutableSharedFlow<String>(replay = 1)

    override suspend fun fetchAdvertisingId() {
        // A null id emits nothing.
        AdvertisingIdClient.getAdvertisingIdInfo(context).id?.let { advertisingIds.emit(it) }
    }

    override fun observeAdUnitIds(): SharedFlow<String> = advertisingIds.asSharedFlow()
}
