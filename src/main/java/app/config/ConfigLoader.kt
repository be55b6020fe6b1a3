package app.config

import config.AppConfig
import t3.d_2

/**
 * Loads the app config, returning the failure as a Throwable instead of throwing.
 */
interface ConfigLoader {
    suspend fun loadConfig(): d_2<AppConfig, Throwable>
}
