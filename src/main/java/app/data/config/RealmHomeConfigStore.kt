/*
 * Keeps the home configuration in Realm, where a save upserts the whole HomeConfigDbo. Both reads
 * take the first stored HomeConfigDbo that the query returns.
 */
package app.data.config

import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.MetaDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy

class RealmHomeConfigStore(private val realm: Realm) : HomeConfigStore {

    override suspend fun saveHomeConfig(homeConfig: HomeConfigDbo) {
        realm.write {
            copyToRealm(homeConfig, UpdatePolicy.ALL)
        }
    }

    /**
     * With nothing stored, find() gives null and this returns an empty list, while getMeta returns
     * null.
     */
    override suspend fun getHomeConfigItems() =
        realm.query(HomeConfigDbo::class, "TRUEPREDICATE").first().find()?.items
            ?: emptyList()

    override suspend fun getMeta(): MetaDbo? {
        return realm.query(HomeConfigDbo::class, "TRUEPREDICATE").first().find()?.meta
    }
}
