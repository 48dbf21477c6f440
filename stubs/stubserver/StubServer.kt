// Stand-in for the app's own servers (the REST components under travelapi, checkin_api and
// passengerclearance, and the GraphQL operations): one small HTTP server on 127.0.0.1 with a free
// port. It answers only the calls the app's code makes, computing each answer from the request and
// from the small data set in stubs/stubserver/data, and keeps what the app stores (reservations,
// orders) in memory. The app reaches it through its base URL settings, never a fixed address.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    val pathParams: Map<String, String>,
) {
    fun json(): JsonElement = JsonParser.parseString(body.ifEmpty { "null" })
}

class StubResponse(
    val code: Int,
    val body: String = "",
    val contentType: String = "application/json",
    val headers: Map<String, String> = emptyMap(),
)

class StubServer(
    dataDir: File = File(System.getProperty("stubserver.data", "stubs/stubserver/data")),
) : AutoCloseable {

    private class Route(val method: String, val segments: List<String>, val handler: (StubRequest) -> StubResponse) {
        /** The path parameters when [path] fits this route, else null. */
        fun match(requestMethod: String, path: List<String>): Map<String, String>? {
            if (requestMethod != method || path.size != segments.size) return null
            if (segments.indices.any { !segments[it].startsWith("{") && segments[it] != path[it] }) return null
            return segments.indices.filter { segments[it].startsWith("{") }.associate { segments[it].trim('{', '}') to path[it] }
        }
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = mutableListOf<Route>()
    val gson = Gson()
    val data = StubData(dataDir)

    /** Base URL of this server, ending in "/" as Retrofit wants it. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    /** [path] may hold `{name}` segments, handed to the handler as path parameters. */
    fun route(method: String, path: String, handler: (StubRequest) -> StubResponse) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    fun ok(value: Any?): StubResponse = StubResponse(200, gson.toJson(value))

    fun error(code: Int, message: String): StubResponse =
        StubResponse(code, gson.toJson(mapOf("errors" to listOf(mapOf("code" to code, "description" to message)))))

    fun start(): StubServer {
        registerRoutes()
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
        return this
    }

    private fun answer(exchange: HttpExchange) {
        // A '+' in a path is itself (only a query's '+' is a space): a flight status id reads 20300601+KL+1001
        val segments = exchange.requestURI.rawPath.trim('/').split('/').map { decode(it.replace("+", "%2B")) }
        val match = routes.firstNotNullOfOrNull { route -> route.match(exchange.requestMethod, segments)?.let { route to it } }
        val request = StubRequest(
            exchange.requestMethod,
            exchange.requestURI.rawPath,
            exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) },
            exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") },
            exchange.requestBody.readBytes().toString(Charsets.UTF_8),
            match?.second.orEmpty(),
        )
        val response = try {
            match?.first?.handler?.invoke(request) ?: error(404, "no such endpoint: ${request.method} ${request.path}")
        } catch (e: Exception) {
            error(400, e.toString())
        }
        val bytes = response.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", response.contentType)
        // Each answer closes its connection: the JDK's server drops one idle for 30 s unannounced, which a client
        // keeps for minutes (OkHttp: 5) and one that retries nothing (flight status) then fails on ("end of stream").
        exchange.responseHeaders.add("Connection", "close")
        response.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(response.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")

    override fun close() = server.stop(0)
}

/** Runs the stand-in server until the process ends; prints its base URL. */
fun main() {
    val server = StubServer().start()
    println("stand-in server at ${server.baseUrl}")
}
