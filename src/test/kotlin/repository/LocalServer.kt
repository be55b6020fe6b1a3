/*
 * Provides an HTTP server on a free loopback port that a test programs per path and inspects
 * afterwards, plus a builder for the app config document. A test fills answers, makes calls
 * through newsApi, which targets baseUrl, and then reads requests. close must run after each test
 * to stop the server and delete the client's cache directory. appConfig reads the stub config file
 * and overlays top-level members on it.
 */
package repository

import com.google.gson.JsonParser
import com.jaltevio.data.news.remote.NewsApi
import com.sun.net.httpserver.HttpServer
import app.network.NetworkModule
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files

/**
 * A plain HTTP server on the loopback interface for one test: answers each path with the status
 * and body set in [answers] (404 when none is set) and records the requests as "METHOD /path body".
 */
class LocalServer : AutoCloseable {
    /**
     * Keyed by the request path only, so a query string does not affect which answer is chosen.
     */
    val answers = mutableMapOf<String, Pair<Int, String>>()
    /**
     * Appended from the server's handler thread under a lock on the list itself; tests read it
     * after their calls have returned.
     */
    val requests = mutableListOf<String>()

    /**
     * Port 0 lets the system pick a free port, which baseUrl reads back. A backlog of 0 means the
     * system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            // The body is read before answering. trim drops the trailing space when the body is
            // empty, giving for example "GET /config/app".
            synchronized(requests) { requests += "${exchange.requestMethod} ${exchange.requestURI.path} $body".trim() }
            val (code, answer) = answers[exchange.requestURI.path] ?: (404 to "")
            val bytes = answer.toByteArray()
            // A length of -1 tells HttpServer there is no response body, as for a 500 with empty
            // text; otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val baseUrl: String get() = "http://localhost:${server.address.port}/"

    /**
     * A fresh directory per instance for the HTTP client's cache, so no cached answer carries over
     * between tests.
     */
    private val cacheDir: File = Files.createTempDirectory("news-cache").toFile()

    /** The news API through the app's own HTTP client. */
    fun newsApi(): NewsApi = NewsApi.create(
        NetworkModule.createOkHttpClient(cacheDir, NetworkModule.HeadersConfig(1, "1.0", "MirrorTest", false)),
        baseUrl,
    )

    override fun close() {
        // Zero delay: open exchanges are not waited for.
        server.stop(0)
        cacheDir.deleteRecursively()
    }
}

/**
 * The content server's app config (stubs/contentserver/content/config/app) with the top-level
 * entries given (name to JSON) put in.
 */
fun appConfig(vararg entries: Pair<String, String>): String {
    // A relative path, resolved against the working directory of the test run.
    val config = JsonParser.parseString(File("stubs/contentserver/content/config/app").readText()).asJsonObject
    // JsonObject.add replaces a member of the same name, so an entry overrides the stub's value
    // instead of adding a duplicate.
    entries.forEach { (name, json) -> config.add(name, JsonParser.parseString(json)) }
    return config.toString()
}
