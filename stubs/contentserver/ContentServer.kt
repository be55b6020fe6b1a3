// Stand-in for the news content server, which cannot be had here: a local HTTP server that answers
// GET requests with the files under stubs/contentserver/content (config/app, config/topics,
// config/social-providers, the podcast episodes' audio under podcasts/, the Instagram oEmbed answers under v8.0/instagram_oembed/<post>), 404 for anything else. It listens on the port of the app's base_url.
package contentserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI

/**
 * A request for /v8.0/instagram_oembed/?url=a/p/ABC/ reads root/v8.0/instagram_oembed/ABC, because
 * the last segment of the url parameter is appended to the path; every reply says
 * application/json, and anything other than GET gets 404.
 */
class ContentServer(baseUrl: String, private val root: File = File("stubs/contentserver/content")) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), URI(baseUrl).port), 0).apply {
        createContext("/") { exchange ->
            // An embed request names its post in the url query parameter: its last path segment picks the file.
            val post = exchange.requestURI.query?.substringAfter("url=", "")?.substringBefore('&')?.trimEnd('/')?.substringAfterLast('/')
            val file = File(root, listOfNotNull(exchange.requestURI.path.trim('/'), post?.takeIf(String::isNotEmpty)).joinToString("/"))
            val body = if (exchange.requestMethod == "GET" && file.isFile) file.readBytes() else null
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let(out::write) }
        }
        start()
    }

    override fun close() = server.stop(0)
}
