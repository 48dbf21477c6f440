/*
 * Runs an in-process JDK HttpServer on a free loopback port for tests. One catch-all context
 * records each request's path and body, then replies from the queue that answer() set for that
 * path.
 */
package com.oblanor

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Local stand-in for the feedback server in tests: answers each path with queued (status, body)
 * pairs (the last one repeats) and records the request bodies.
 */
class FeedbackServer : AutoCloseable {
    /**
     * Port 0 lets the OS pick a free port; baseUrl reads back the port it actually got.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val answers = ConcurrentHashMap<String, MutableList<Pair<Int, String>>>()
    val requests = CopyOnWriteArrayList<Pair<String, String>>()
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests.add(path to exchange.requestBody.readBytes().decodeToString())
            val queue = answers[path]
            // With three answers queued, the first two are removed as they are served, and the
            // third is kept and repeated for every later request. A path with no queue gets 404
            // and an empty body.
            val (status, body) = when {
                queue.isNullOrEmpty() -> 404 to ""
                queue.size > 1 -> queue.removeAt(0)
                else -> queue[0]
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // For HttpExchange, a length of -1 means no body, while 0 would mean a chunked body of
            // any length.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
    }

    fun answer(path: String, vararg responses: Pair<Int, String>) {
        // This replaces any earlier queue for the path rather than appending to it.
        answers[path] = responses.toMutableList()
    }

    fun bodies(path: String): List<String> = requests.filter { it.first == path }.map { it.second }

    override fun close() = server.stop(0)
}
