/*
 * Declares suspending storage for the home screen configuration: saving a HomeConfigDbo and
 * reading back its items and meta.
 */
package app.data.config

import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo
import com.jaltevio.data.news.db.config.MetaDbo

interface HomeConfigStore {
    suspend fun saveHomeConfig(homeConfig: HomeConfigDbo)
    suspend fun getHomeConfigItems(): List<HomeConfigItemDbo>
    suspend fun getMeta(): MetaDbo?
}
