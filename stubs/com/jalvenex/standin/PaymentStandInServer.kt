// Stand-in for the card-payment processor's server (it can't be had): a small HTTP server on this
// machine that answers the SDK's calls from their requests. Every payment ends unpaid (DECLINED);
// card payments go through a 3-D Secure challenge first. Start it and point the SDK's base URL
// setting (jalvenex_api_base_url) at [baseUrl].
package com.jalvenex.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicLong

class PaymentStandInServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val ids = AtomicLong(1000)
    private val initTransactions = HashMap<String, String?>()      // init transaction -> session
    private val challenges = HashMap<String, String?>()            // challenged transaction -> session
    private val sessionStatus = HashMap<String, String>()          // session -> last status

    /** Paths the SDK called, in order. */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    val baseUrl: String get() = "http://localhost:${server.address.port}/jalvenex/"

    init {
        server.createContext("/jalvenex/") { exchange -> handle(exchange) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val endpoint = exchange.requestURI.path.removePrefix("/jalvenex/")
        calls += endpoint
        val request = runCatching { JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject }
            .getOrDefault(JsonObject())
        val answer = synchronized(this) { answer(endpoint, request) }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(endpoint: String, request: JsonObject): JsonObject {
        val session = request.string("sessionToken")
        if (session.isNullOrBlank()) return error(1069, "Missing session token")
        val card = request.getAsJsonObject("paymentOption")?.getAsJsonObject("card")
        return when (endpoint) {
            "initPayment" -> {
                val token = card?.string("ccTempToken") ?: card?.string("cardNumber")?.let(::tempToken)
                    ?: return error(1100, "No card in the payment option")
                val id = nextId()
                initTransactions[id] = session
                ok(session, id).apply {
                    add("paymentOption", JsonObject().apply {
                        add("card", JsonObject().apply {
                            addProperty("ccTempToken", token)
                            add("threeD", JsonObject().apply { addProperty("v2supported", "true") })
                        })
                    })
                }
            }
            "payment" -> {
                val related = request.string("relatedTransactionId")
                val id = nextId()
                if (related != null) {
                    if (initTransactions.remove(related) != session) return error(1140, "Unknown related transaction")
                    challenges[id] = session
                    ok(session, id).apply { addProperty("transactionStatus", "REDIRECT") }
                } else {
                    declined(session, id)
                }
            }
            "verify3d" -> {
                val related = request.string("relatedTransactionId")
                if (related == null || challenges.remove(related) != session) return error(1140, "Unknown challenge")
                declined(session, nextId())
            }
            "cardTokenization" -> ok(session, nextId()).apply {
                addProperty("ccTempToken", card?.string("cardNumber")?.let(::tempToken) ?: return error(1100, "No card number"))
            }
            "getCardDetails" -> {
                val number = request.string("cardNumber") ?: return error(1100, "No card number")
                ok(session, null).apply {
                    addProperty("brand", brand(number))
                    addProperty("cardType", "Credit")
                }
            }
            "getPaymentStatus" -> sessionStatus[session]?.let { ok(session, null).apply { addProperty("transactionStatus", it) } }
                ?: error(9072, "No payment in this session")
            "getUserUPOs", "getMerchantPaymentMethods" -> ok(session, null).apply { add("paymentMethods", JsonArray()) }
            "deleteUPO" -> error(1130, "Unknown payment method")
            else -> error(1000, "Unknown call")
        }
    }

    private fun declined(session: String, id: String): JsonObject {
        sessionStatus[session] = "DECLINED"
        return ok(session, id).apply { addProperty("transactionStatus", "DECLINED") }
    }

    private fun nextId() = ids.incrementAndGet().toString()

    private fun tempToken(cardNumber: String) = "tmp-" + cardNumber.filter { it.isDigit() }.takeLast(4) + "-" + nextId()

    private fun brand(number: String) = when {
        number.startsWith("34") || number.startsWith("37") -> "amex"
        number.startsWith("4") -> "visa"
        number.startsWith("5") || number.startsWith("2") -> "mastercard"
        else -> "unknown"
    }

    private fun ok(session: String, id: String?) = JsonObject().apply {
        addProperty("status", "SUCCESS")
        addProperty("sessionToken", session)
        if (id != null) addProperty("transactionId", id)
    }

    private fun error(code: Int, reason: String) = JsonObject().apply {
        addProperty("status", "ERROR")
        addProperty("errCode", code)
        addProperty("reason", reason)
    }

    private fun JsonObject.string(name: String) = get(name)?.takeIf { it.isJsonPrimitive }?.asString
}
