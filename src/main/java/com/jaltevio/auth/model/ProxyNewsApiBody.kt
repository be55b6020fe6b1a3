/*
 * Describes one identity API call sent through the proxy at baseUrl: the path, the HTTP method,
 * two flags asking for the key and the secret, and optional JSON params and an access token. The
 * companion factories build each supported call, and all three set both flags to true.
 */
package com.jaltevio.auth.model

import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
@Suppress("ConstructorParameterNaming")
data class ProxyNewsApiBody(
    val apiPath: String,
    val apiMethod: String,
    val withKey: Boolean,
    val withSecret: Boolean,
    val params: JsonObject? = null,
    val accessToken: String? = null
) {
    companion object {
        /**
         * buildUpon().toString() gives back the parsed URL unchanged, with no path or query added.
         */
        fun baseUrl(): String = Uri.parse("https://news.prod.proxyhost.example/loginradius/proxy/v2")
            .buildUpon()
            .toString()

        fun sottRequest(): ProxyNewsApiBody = ProxyNewsApiBody(
            apiPath = "/identity/v2/manage/account/sott",
            apiMethod = "GET",
            withKey = true,
            withSecret = true
        )

        /**
         * accountId goes into the path exactly as passed.
         */
        fun deleteAccount(accountId: String, accessToken: String): ProxyNewsApiBody = ProxyNewsApiBody(
            apiPath = "/identity/v2/manage/account/$accountId",
            apiMethod = "DELETE",
            withKey = true,
            withSecret = true,
            accessToken = accessToken
        )

        fun refreshAccessToken(refreshToken: String): ProxyNewsApiBody = ProxyNewsApiBody(
            apiPath = "/identity/v2/manage/account/access_token/refresh",
            apiMethod = "GET",
            withKey = true,
            withSecret = true,
            params = JsonObject().apply {
                addProperty("refresh_token", refreshToken)
            }
        )
    }
}
