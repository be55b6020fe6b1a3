/*
 * Builds an OkHttpClient with a 10 MiB disk cache, request logging, and an interceptor that stamps
 * every request with user agent, app version and platform headers. createOkHttpClient is the only
 * public entry point. The private helpers build both interceptors from one HeadersConfig, whose
 * isDebug flag also raises logging to full bodies.
 */
package app.network

import java.io.File

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object NetworkModule {
    /**
     * Configuration for HTTP headers interceptor
     */
    data class HeadersConfig(
        val appVersionCode: Int,
        val appVersionName: String,
        val userAgent: String,
        val isDebug: Boolean
    )

    /**
     * Creates a headers interceptor that adds required headers to all requests
     */
    private fun createHeadersInterceptor(config: HeadersConfig): Interceptor {
        /**
         * The lambda captures config, so the header values are fixed when the client is built and
         * never change per request.
         */
        return Interceptor { chain -> addHeaders(config, chain) }
    }

    /**
     * Adds required headers to the request
     */
    private fun addHeaders(
        config: HeadersConfig,
        chain: Interceptor.Chain
    ): Response {
        val request = chain.request()
        // header() replaces any value already set under the same name rather than adding a second
        // one, so these four always win over caller-set values.
        val requestWithHeaders = request.newBuilder()
            .header("User-Agent", config.userAgent)
            .header("App-Version-Code", config.appVersionCode.toString())
            .header("App-Version-Name", config.appVersionName)
            .header("App-Platform", "android")
            .build()
        return chain.proceed(requestWithHeaders)
    }

    /**
     * Creates HTTP logging interceptor
     */
    private fun createLoggingInterceptor(isDebug: Boolean): HttpLoggingInterceptor {
        // BASIC logs only request and response lines. Debug builds switch to BODY, which also logs
        // headers and bodies, including the ones the headers interceptor adds.
        val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
        if (isDebug) {
            logging.level = HttpLoggingInterceptor.Level.BODY
        }
        return logging
    }

    /**
     * Creates the main OkHttpClient with cache, logging, and headers
     */
    fun createOkHttpClient(
        cacheDir: File,
        headersConfig: HeadersConfig
    ): OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(cacheDir, 10L * 1024 * 1024))
        .addInterceptor(createLoggingInterceptor(headersConfig.isDebug))
        .addInterceptor(createHeadersInterceptor(headersConfig))
        .build()
}
