/*
 * Fetches the available social networks as a Result of a list or a Throwable.
 */
package app.auth

import authmodel.SocialNetwork
import com.github.michaelbull.result.Result

interface SocialNetworkProvider {
    suspend fun fetchSocialNetworks(): Result<List<SocialNetwork>, Throwable>
}
