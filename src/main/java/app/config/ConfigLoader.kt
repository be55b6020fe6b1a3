/*
 * Declares one suspend load of the app config, with failure carried as a Throwable in a Result.
 */
package app.config

import config.AppConfig
import com.github.michaelbull.result.Result

interface ConfigLoader {
    suspend fun loadConfig(): Result<AppConfig, Throwable>
}
