// Stand-in backend: the card-payment processor's server that the payment SDK (com.jalvenex) calls
// under "jalvenex/" (the real one can't be had). Answers come from the requests; every payment
// ends unpaid (DECLINED), card payments after a 3-D Secure challenge. The SDK reaches it through
// its base URL setting (jalvenex_api_base_url), or the app's (totoro.baseUrl) + "jalvenex/" when set.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicLong

/**
 * Each jalvenex call is answered from its request and three in-memory maps, in the order
 * initPayment, payment, verify3d. initPayment gives a temporary card token. A payment naming that
 * init's id gets a REDIRECT challenge. verify3d of that challenge ends the session DECLINED. A
 * payment with no related id is declined at once, so no payment here is ever approved, as a real
 * processor's can be. Saved payment methods always come back empty.
 */
private val paymentIds = AtomicLong(1000)

internal fun StubServer.registerPaymentRoutes() {
    val initTransactions = data.store("jalvenex-init")       // init transaction -> session
    val challenges = data.store("jalvenex-challenge")        // challenged transaction -> session
    val sessionStatus = data.store("jalvenex-status")        // session -> last transaction status

    fun JsonObject.string(name: String) = get(name)?.takeIf { it.isJsonPrimitive }?.asString
    fun ok(session: String, id: String?, fill: JsonObject.() -> Unit = {}) = StubResponse(200, JsonObject().apply {
        addProperty("status", "SUCCESS")
        addProperty("sessionToken", session)
        if (id != null) addProperty("transactionId", id)
        fill()
    }.toString())
    fun refused(code: Int, reason: String) = StubResponse(200, JsonObject().apply {
        addProperty("status", "ERROR")
        addProperty("errCode", code)
        addProperty("reason", reason)
    }.toString())
    fun nextId() = paymentIds.incrementAndGet().toString()
    fun declined(session: String) = nextId().let { id ->
        sessionStatus[session] = "DECLINED"
        ok(session, id) { addProperty("transactionStatus", "DECLINED") }
    }

    fun payment(endpoint: String, answer: (JsonObject, String, JsonObject?) -> StubResponse) =
        route("POST", "jalvenex/$endpoint") { request ->
            val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            val session = body.string("sessionToken")
            if (session.isNullOrBlank()) refused(1069, "Missing session token")
            else synchronized(sessionStatus) {
                answer(body, session, body.getAsJsonObject("paymentOption")?.getAsJsonObject("card"))
            }
        }

    payment("initPayment") { _, session, card ->
        val token = card?.string("ccTempToken") ?: card?.string("cardNumber")?.let { tempToken(it) }
        if (token == null) refused(1100, "No card in the payment option")
        else nextId().let { id ->
            initTransactions[id] = session
            ok(session, id) {
                add("paymentOption", JsonObject().apply {
                    add("card", JsonObject().apply {
                        addProperty("ccTempToken", token)
                        add("threeD", JsonObject().apply { addProperty("v2supported", "true") })
                    })
                })
            }
        }
    }
    payment("payment") { body, session, _ ->
        val related = body.string("relatedTransactionId")
        when {
            related == null -> declined(session)
            initTransactions.remove(related) != session -> refused(1140, "Unknown related transaction")
            else -> nextId().let { id ->
                challenges[id] = session
                ok(session, id) { addProperty("transactionStatus", "REDIRECT") }
            }
        }
    }
    payment("verify3d") { body, session, _ ->
        val related = body.string("relatedTransactionId")
        if (related == null || challenges.remove(related) != session) refused(1140, "Unknown challenge")
        else declined(session)
    }
    payment("cardTokenization") { _, session, card ->
        card?.string("cardNumber")?.let { ok(session, nextId()) { addProperty("ccTempToken", tempToken(it)) } }
            ?: refused(1100, "No card number")
    }
    payment("getCardDetails") { body, session, _ ->
        body.string("cardNumber")?.let { number ->
            ok(session, null) {
                addProperty("brand", cardBrand(number))
                addProperty("cardType", "Credit")
            }
        } ?: refused(1100, "No card number")
    }
    payment("getPaymentStatus") { _, session, _ ->
        sessionStatus[session]?.let { status -> ok(session, null) { addProperty("transactionStatus", status as String) } }
            ?: refused(9072, "No payment in this session")
    }
    payment("getUserUPOs") { _, session, _ -> ok(session, null) { add("paymentMethods", JsonArray()) } }
    payment("getMerchantPaymentMethods") { _, session, _ -> ok(session, null) { add("paymentMethods", JsonArray()) } }
    payment("deleteUPO") { _, _, _ -> refused(1130, "Unknown payment method") }
}

private fun tempToken(cardNumber: String) =
    "tmp-" + cardNumber.filter { it.isDigit() }.takeLast(4) + "-" + paymentIds.incrementAndGet()

private fun cardBrand(number: String) = when {
    number.startsWith("34") || number.startsWith("37") -> "amex"
    number.startsWith("4") -> "visa"
    number.startsWith("5") || number.startsWith("2") -> "mastercard"
    else -> "unknown"
}
