/*
 * Checks the OkHttp client built by NetworkModule: its disk cache in a temporary folder, the
 * logging level chosen by the debug flag, and the app headers added to every request. Headers are
 * read by appending an interceptor that records the outgoing request and answers 204 itself, so no
 * network is used.
 */
package app.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class NetworkModuleTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each test builds its client against a fresh temporary folder, so each one gets its own cache
     * directory.
     */
    private fun client(isDebug: Boolean) = NetworkModule.createOkHttpClient(
        folder.root,
        NetworkModule.HeadersConfig(42, "4.2", "MirrorApp", isDebug),
    )

    @Test
    fun clientCachesTenMebibytesAndSendsAppHeaders() {
        val client = client(isDebug = false)
        assertEquals(10L * 1024 * 1024, client.cache!!.maxSize())
        // The logging interceptor is first in the list, and non-debug clients log only at BASIC
        // level.
        assertEquals(HttpLoggingInterceptor.Level.BASIC, (client.interceptors[0] as HttpLoggingInterceptor).level)

        var sent: Request? = null
        val answering = client.newBuilder().addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204)
                .message("No Content").body("".toResponseBody()).build()
        }.build()
        // The request sets its own User-Agent, yet exactly one value, MirrorApp, is expected on
        // the wire, so the client's header takes its place.
        val request = Request.Builder().url("http://example.invalid/".toHttpUrl()).header("User-Agent", "other").build()
        answering.newCall(request).execute().close()

        val headers = sent!!.headers
        assertEquals(listOf("MirrorApp"), headers.values("User-Agent"))
        assertEquals("42", headers["App-Version-Code"])
        assertEquals("4.2", headers["App-Version-Name"])
        assertEquals("android", headers["App-Platform"])
    }

    @Test
    fun debugClientLogsBodies() {
        val logging = client(isDebug = true).interceptors[0] as HttpLoggingInterceptor
        assertEquals(HttpLoggingInterceptor.Level.BODY, logging.level)
    }
}
