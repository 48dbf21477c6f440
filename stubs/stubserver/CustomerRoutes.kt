// Stand-in backend: the customer-side API parts (travelapi cid sign-in, crs content, transfer,
// broker). Answers are computed from the request and the customer_*.json data set; what the app
// stores (deep links, issued tokens) stays in memory. Sign-in is a plain stand-in: the token
// endpoint issues tokens for client credentials and for an authorization code this server issued
// (GET travel/cid/authorize), and refuses everything else.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDateTime
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
private fun JsonObject.obj(name: String): JsonObject = getAsJsonObject(name) ?: JsonObject()
private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
    pairs.forEach { (name, value) ->
        when (value) {
            null -> Unit
            is JsonElement -> add(name, value)
            is Number -> addProperty(name, value)
            is Boolean -> addProperty(name, value)
            else -> addProperty(name, value.toString())
        }
    }
}
private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
private fun newId() = UUID.randomUUID().toString().replace("-", "").take(20)

internal fun StubServer.customerRoutes() {
    val tokens = data.store("customer-tokens")          // access token -> customer id ("" for a client token)
    val refreshTokens = data.store("customer-refresh")  // refresh token -> customer id
    val codes = data.store("customer-codes")            // authorization code -> customer id
    val deepLinks = data.store("customer-deeplinks")    // broker target id -> stored request body

    /** Runs [answer] for a request carrying a token this server issued, else answers 401. */
    fun signedIn(answer: (StubRequest, String) -> StubResponse): (StubRequest) -> StubResponse = { request ->
        val token = request.headers["authorization"].orEmpty().removePrefix("Bearer ").trim()
        val customer = tokens[token] as String?
        if (customer == null) StubResponse(401, gson.toJson(mapOf("errors" to listOf(mapOf("code" to 401, "description" to "Unknown access token")))),
            headers = mapOf("X-Mashery-Error-Code" to "ERR_403_DEVELOPER_INACTIVE"))
        else answer(request, customer)
    }

    // --- sign-in (cid) ---
    fun tokenError(code: Int, error: String, description: String) = StubResponse(code, gson.toJson(
        mapOf("error" to error, "error_description" to description, "error_code" to code)))
    fun issue(customer: String, withRefresh: Boolean): StubResponse {
        val access = "at-" + newId()
        tokens[access] = customer
        val refresh = if (withRefresh) "rt-" + newId() else null
        if (refresh != null) refreshTokens[refresh] = customer
        val profile = data.table("customer_profiles").map { it.asJsonObject }.firstOrNull { it.str("customerId") == customer }
        return StubResponse(200, obj(
            "access_token" to access, "token_type" to "Bearer", "expires_in" to 3600, "refresh_token" to refresh,
            "customer_id" to customer.ifEmpty { null }, "gin" to profile?.str("gin"), "egin" to profile?.str("cin"),
            "memberships" to profile?.let { array(listOf(com.google.gson.JsonPrimitive("FLYING_BLUE"))) },
        ).toString())
    }
    route("GET", "travel/cid/authorize") { request ->
        // The stand-in sign-in page: the customer named by login_hint signs in at once.
        val customer = data.table("customer_profiles").map { it.asJsonObject }
            .firstOrNull { it.str("email").equals(request.query["login_hint"], ignoreCase = true) }?.str("customerId")
        val redirect = request.query["redirect_uri"]
        if (customer == null || redirect.isNullOrEmpty() || request.query["client_id"].isNullOrEmpty()) error(400, "Unknown customer or client")
        else {
            val code = "code-" + newId()
            codes[code] = customer
            StubResponse(302, headers = mapOf("Location" to "$redirect${if ('?' in redirect) '&' else '?'}code=$code"))
        }
    }
    route("POST", "travel/cid/token") { request ->
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        when {
            request.query["client_id"].isNullOrEmpty() || request.headers["authorization"].isNullOrEmpty() ->
                tokenError(401, "invalid_client", "Unknown client")
            else -> when (body.str("grant_type")) {
                "client_credentials" -> issue("", withRefresh = false)
                "authorization_code" -> {
                    val code = body.str("code").orEmpty()
                    val customer = codes.remove(code) as String?
                    when {
                        customer == null -> tokenError(400, "invalid_grant", "Unknown authorization code")
                        !sealedWith(body, code) -> tokenError(400, "invalid_request", "Request not sealed with the code")
                        else -> issue(customer, withRefresh = true)
                    }
                }
                "refresh_token" -> (refreshTokens.remove(body.str("refresh_token").orEmpty()) as String?)
                    ?.let { issue(it, withRefresh = true) } ?: tokenError(400, "invalid_grant", "Refresh token expired")
                else -> tokenError(400, "unsupported_grant_type", "Unsupported grant type")
            }
        }
    }
    route("POST", "travel/cid/revoke-token") { request ->
        val token = request.headers["authorization"].orEmpty().removePrefix("Bearer ").trim()
        if (tokens.remove(token) != null) ok(JsonObject()) else tokenError(400, "invalid_token", "Unknown token")
    }

    // --- crs content ---
    fun content(endpoint: String, market: String?) = data.table("customer_crs_content").map { it.asJsonObject }
        .filter { it.str("endpoint") == endpoint && it.str("market").equals(market, ignoreCase = true) }
    fun published(items: List<JsonObject>) = obj("publisherId" to items.firstOrNull()?.str("publisherId"),
        "lastPublished" to items.firstOrNull()?.str("lastPublished"))
    fun banner(item: JsonObject) = obj(
        "validFrom" to item.str("validFrom"), "validTo" to item.str("validTo"),
        "banner" to obj("header" to item.str("header"), "description" to item.str("description"),
            "image" to item.str("image")?.let { obj("url" to it, "alt" to item.str("header")) },
            "url" to obj("url" to item.str("url"), "eventValue" to item.str("eventValue"), "text" to item.str("text"))))
    route("GET", "mobile/content/content/mobile/r1/{endpoint}") { request ->
        val items = content(request.pathParams.getValue("endpoint"), request.headers["afkl-travel-market"])
        if (items.isEmpty()) StubResponse(204)
        else ok(obj("data" to array(listOf(obj("name" to request.pathParams["endpoint"],
            "content" to obj("banners" to array(items.map { banner(it) }))))), "metadata" to published(items)))
    }
    route("GET", "mobile/content/content/blueweb_navigation/r1/disruption") { request ->
        val items = content("disruption", request.headers["afkl-travel-market"])
        if (items.isEmpty()) StubResponse(204)
        else ok(obj("data" to array(listOf(obj("name" to "disruption", "content" to obj("banners" to array(items.map {
            obj("title" to it.str("title"), "description" to it.str("description"), "bannerType" to it.str("bannerType"),
                "titleLink" to obj("url" to it.str("url")))
        }))))), "metadata" to published(items)))
    }
    route("GET", "mobile/content/content/blueweb_navigation/r1/erm") { request ->
        val item = content("erm", request.headers["afkl-travel-market"]).firstOrNull()
        if (item == null) StubResponse(404)
        else ok(obj("data" to array(listOf(obj("name" to "erm", "content" to obj("title" to item.str("title"),
            "description" to item.str("description"), "titleLink" to obj("url" to item.str("url")))))),
            "metadata" to published(listOf(item))))
    }

    // --- transfer ---
    route("GET", "mobile/transfer/v1/reservations/{bookingCode}/transfers", signedIn { request, _ ->
        val booking = data.table("customer_transfers").map { it.asJsonObject }
            .firstOrNull { it.str("bookingCode") == request.pathParams["bookingCode"] }
        if (booking == null) StubResponse(404)
        else ok(obj("reservation" to obj("itinerary" to obj("connections" to array(
            booking.getAsJsonArray("connections").map { transferConnection(it.asJsonObject) })))))
    })

    // --- next best actions ---
    val bought = data.store("customer-nba-bought")          // booking code -> set of product codes bought
    val acknowledged = data.store("customer-nba-ack")       // booking code -> set of message ids acknowledged
    fun nbaBooking(request: StubRequest) = data.table("customer_nba").map { it.asJsonObject }
        .firstOrNull { it.str("bookingCode") == request.pathParams["bookingCode"] }
    @Suppress("UNCHECKED_CAST")
    fun setOf(store: java.util.concurrent.ConcurrentHashMap<String, Any>, key: String) =
        store.getOrPut(key) { java.util.concurrent.ConcurrentHashMap.newKeySet<String>() } as MutableSet<String>
    fun feedbackLinks(code: String) = obj("feedback" to obj("href" to "${baseUrl}mobile/nba/v1/reservations/$code/feedback"))
    route("GET", "mobile/nba/v1/reservations/{bookingCode}/next-best-actions", signedIn { request, _ ->
        val booking = nbaBooking(request) ?: return@signedIn StubResponse(404, "NBA_UNKNOWN_RESERVATION")
        val code = booking.str("bookingCode")!!
        // Offers for products already bought are not made again; the best scored come first.
        val offers = booking.getAsJsonArray("offers").map { it.asJsonObject }
            .filter { it.str("recoType") != null || it.str("code") !in setOf(bought, code) }
            .sortedByDescending { it.get("score").asDouble }
        val scope = obj("recloc" to code, "itinerary" to array(listOf(obj("connection" to array(listOf(obj(
            "id" to booking.get("connectionId").asInt, "segment" to array(listOf(obj("id" to booking.get("segmentId").asInt,
                "operatingCarrier" to booking.str("operatingCarrier"), "operatingFlightNumber" to booking.str("operatingFlightNumber"),
                "departureDate" to booking.str("departureDate")))))))))))
        ok(obj("nba" to obj("action" to array(offers.map { offer ->
            val display = obj("title" to offer.str("title"), "description" to offer.str("description"))
            obj("id" to offer.str("id"), "code" to offer.str("code"), "score" to offer.get("score").asDouble, "scope" to scope,
                "display" to obj("home" to display, "trip" to display),
                "recommendation" to obj("recoType" to offer.str("recoType"), "code" to offer.str("code")))
        })), "_links" to feedbackLinks(code)))
    })
    route("GET", "mobile/nba/v1/reservations/{bookingCode}/information-messages", signedIn { request, _ ->
        val booking = nbaBooking(request) ?: return@signedIn StubResponse(404)
        val seen = setOf(acknowledged, booking.str("bookingCode")!!)
        val messages = booking.getAsJsonArray("messages").map { it.asJsonObject }
        ok(obj("_total" to messages.size, "_acknowledged" to messages.count { it.str("id") in seen },
            "_unacknowledged" to messages.count { it.str("id") !in seen }, "_links" to feedbackLinks(booking.str("bookingCode")!!),
            "nba" to obj("action" to array(messages.map {
                obj("id" to it.str("id"), "category" to it.str("category"), "code" to it.str("code"), "description" to it.str("description"),
                    "recommendation" to obj("isAcknowledged" to (it.str("id") in seen)))
            }))))
    })
    route("POST", "mobile/nba/v1/reservations/{bookingCode}/feedback", signedIn { request, _ ->
        val booking = nbaBooking(request) ?: return@signedIn StubResponse(404)
        val body = request.json().asJsonObject
        val code = booking.str("bookingCode")!!
        when {
            request.headers["afkl-travel-channel"].isNullOrEmpty() -> ok(obj("status" to "REJECTED", "description" to "No channel"))
            else -> {
                when (body.str("interactionType")?.uppercase()) {
                    "PURCHASE" -> body.getAsJsonArray("actionBoughtList")?.forEach { item -> item.asJsonObject.str("code")?.let { setOf(bought, code) += it } }
                    "ACKNOWLEDGE" -> body.getAsJsonArray("actionIdList")?.forEach { setOf(acknowledged, code) += it.asString }
                }
                StubResponse(201, obj("status" to "CREATED").toString())
            }
        }
    })

    // --- AI assistant ---
    val conversations = data.store("customer-assistant")     // conversation id -> number of answers given
    val feedbackOptions = array(listOf(obj("payload" to "UP", "title" to "Helpful"), obj("payload" to "DOWN", "title" to "Not helpful")))
    fun assistantMessage(text: String, entry: JsonObject?, withFeedback: Boolean) = obj(
        "id" to "msg-" + newId(), "text" to text, "origin" to obj("type" to "BOT", "displayName" to "Travel assistant"),
        "feedback" to if (withFeedback) obj("reference" to "fb-" + newId(), "title" to "Was this helpful?", "options" to feedbackOptions) else null,
        "quickReplies" to entry?.getAsJsonArray("quickReplies")?.let { replies -> array(replies.map { obj("text" to it.asString) }) },
        "buttons" to entry?.getAsJsonArray("buttons"))
    route("POST", "mobile/conversations/mobile/webhook", signedIn { request, _ ->
        val body = request.json().asJsonObject
        val answers = data.table("customer_assistant").map { it.asJsonObject }
        val users = body.getAsJsonArray("user") ?: JsonArray()
        val conversationId = body.obj("conversation").str("id")
        if (conversationId == null) {
            // A new conversation: the greeting, with its quick replies.
            val id = "conv-" + newId()
            conversations[id] = 0
            val greeting = answers.first { it.get("greeting")?.asBoolean == true }
            ok(obj("conversation" to obj("id" to id), "user" to users, "disclaimer" to "Answers are generated and may contain mistakes.",
                "messages" to array(listOf(assistantMessage(greeting.str("answer")!!, greeting, withFeedback = false)))))
        } else if (conversations[conversationId] == null) {
            error(404, "Unknown conversation")
        } else {
            val message = body.getAsJsonArray("messages")?.firstOrNull()?.asJsonObject ?: JsonObject()
            val question = (message.str("text") ?: message.obj("button").str("payload") ?: message.obj("button").str("title")).orEmpty().lowercase()
            conversations[conversationId] = (conversations[conversationId] as Int) + 1
            val reply = when {
                message.has("feedback") -> obj("messages" to array(listOf(assistantMessage("Thank you for your feedback.", null, withFeedback = false))))
                else -> answers.firstOrNull { entry -> entry.getAsJsonArray("keywords")?.any { it.asString in question } == true }
                    ?.let { obj("messages" to array(listOf(assistantMessage(it.str("answer")!!, it, withFeedback = true)))) }
                    ?: obj("status" to obj("code" to "NO_ANSWER"),
                        "messages" to array(listOf(assistantMessage("Sorry, I cannot answer that. Try asking about baggage or seats.", null, withFeedback = false))))
            }
            ok(reply.apply { add("conversation", obj("id" to conversationId)); add("user", users) })
        }
    })

    // --- broker deep links ---
    fun deepLink(request: StubRequest): StubResponse {
        val body = request.json().asJsonObject
        val target = body.str("target") ?: "bookings"
        val targetId = target + "-" + newId()
        deepLinks[targetId] = body
        return ok(obj("deeplink" to "${baseUrl}deeplink/$targetId", "target_id" to targetId,
            "max_invocations" to (body.get("max_invocations")?.asInt ?: 5), "ttl" to (body.get("ttl")?.asInt ?: 600000)))
    }
    route("POST", "mobile/deeplinkbroker/v2/deeplink", signedIn { request, _ ->
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject
        when {
            body == null -> error(400, "No body")
            body.str("target").isNullOrEmpty() && body.obj("target_data").obj("targetData").getAsJsonArray("bookings").let { it == null || it.size() == 0 } ->
                error(422, "A deep link needs a target or bookings")
            else -> deepLink(request)
        }
    })
    route("GET", "mobile/deeplinkbroker/v2/deeplink/{targetId}", signedIn { request, _ ->
        val stored = deepLinks[request.pathParams["targetId"]] as JsonObject?
        if (stored == null) error(404, "Unknown or expired deep link")
        else synchronized(stored) {
            // Each read uses one invocation; the link is gone after the last one.
            val left = (stored.get("max_invocations")?.asInt ?: 5) - 1
            if (left <= 0) deepLinks.remove(request.pathParams["targetId"]) else stored.addProperty("max_invocations", left)
            if (stored.str("target") != null) ok(stored)
            // A bookings link reads back as a "bookings" target whose data maps passenger codes to names.
            else ok(obj("target" to "bookings", "brand" to stored.str("brand"), "country" to stored.str("country"),
                "language" to stored.str("language"), "target_data" to JsonObject().apply {
                    stored.obj("target_data").obj("targetData").getAsJsonArray("bookings")?.forEach {
                        addProperty(it.asJsonObject.str("passenger_code"), it.asJsonObject.str("name"))
                    }
                }))
        }
    })

    // --- Flying Blue (loyalty account of the signed-in member) ---
    /** The flyingblue_accounts.json record of the member whose gin or cin is [id], with its profile; null if none. */
    fun account(id: String?): Pair<JsonObject, JsonObject>? {
        val profile = data.table("customer_profiles").map { it.asJsonObject }
            .firstOrNull { it.str("gin")?.trimStart('0') == id?.trimStart('0') || it.str("cin") == id } ?: return null
        val account = data.table("flyingblue_accounts").map { it.asJsonObject }
            .firstOrNull { it.str("customerId") == profile.str("customerId") } ?: return null
        return profile to account
    }
    /** Runs [answer] for the member named by the path's [param] when that is the signed-in customer. */
    fun member(param: String, answer: (StubRequest, JsonObject, JsonObject) -> StubResponse) = signedIn { request, customer ->
        val found = account(request.pathParams[param])
        when {
            found == null -> error(404, "Unknown Flying Blue member")
            found.first.str("customerId") != customer -> error(403, "Not this customer's account")
            else -> answer(request, found.first, found.second)
        }
    }
    fun transactionsOf(account: JsonObject) = account.getAsJsonArray("transactions").map { it.asJsonObject }.sortedByDescending { it.str("date") }
    fun xpActivity(t: JsonObject) = array(listOf(obj("type" to "XP_TIER", "amount" to t.get("xpTier")?.asInt),
        obj("type" to "XP_ULTI", "amount" to t.get("xpUltimate")?.asInt)))
    route("GET", "travel/flyingblue/v2/accounts/{gin}/dashboard", member("gin") { _, profile, account ->
        val xp = account.get("xp").asInt
        fun percent(threshold: Int) = if (threshold <= 0) 100 else minOf(100, xp * 100 / threshold)
        val miles = transactionsOf(account).sumOf { it.get("miles").asLong }
        val last = transactionsOf(account).firstOrNull()
        ok(obj(
            "individualDto" to obj("gin" to profile.str("gin"), "cin" to profile.str("cin")),
            "miles" to obj("amount" to miles),
            "fbLevelCode" to account.str("tier"), "fbLevel" to account.str("tierLabel"),
            "detailStatus" to obj(
                "currentTierLevel" to obj("tierLevel" to account.str("tierLabel"),
                    "currentTierLevelXP" to obj("xpAmount" to xp, "label" to "{#/fbStatus/xp/xpAmount} XP"),
                    "currentTierEndValidity" to obj("date" to account.str("qualifyingPeriodEnd"), "label" to "Valid until {#/fbStatus/qualifyingPeriod/endDate}"),
                    "keepCurrentTierLevel" to obj("xpAmount" to account.get("keepXp").asInt, "percentageThreshold" to percent(account.get("keepXp").asInt),
                        "label" to "Keep ${account.str("tierLabel")}")),
                "nextTierLevel" to obj("label" to "Become ${account.str("nextTierLabel")}", "xpAmount" to account.get("nextXp").asInt,
                    "percentageThreshold" to percent(account.get("nextXp").asInt), "tierLevelCode" to account.str("nextTier"), "tierLevel" to account.str("nextTierLabel")),
                "benefits" to obj("rel" to "Your benefits", "href" to "travel/flyingblue/v2/accounts/${profile.str("cin")}/benefits")),
            "lastTransaction" to last?.let { obj("date" to it.str("date"), "description" to it.str("description"), "milesAmount" to it.get("miles").asInt,
                "xpActivity" to xpActivity(it)) },
            "fbStatus" to obj("xp" to obj("labelXP" to "XP", "xpAmount" to xp), "qualifyingPeriod" to obj("endDate" to account.str("qualifyingPeriodEnd")),
                "ultimate" to false, "threshold" to obj("amount" to account.get("nextXp").asInt, "targetFbLevel" to account.str("nextTierLabel"),
                    "percentage" to percent(account.get("nextXp").asInt), "label" to account.str("nextTierLabel"))),
            "fbClubs" to array(account.getAsJsonArray("clubs").map { obj("code" to it.asString) }),
            "cardImage" to obj("href" to "cards/${profile.str("cin")}.png"), "frequentFlyerCard" to obj("href" to "cards/${profile.str("cin")}-collector.png"),
            "milesValidities" to array(account.getAsJsonArray("milesValidities").map { it.asJsonObject }.sortedBy { it.str("validityDate") }
                .mapIndexed { rank, v -> obj("rank" to rank, "milesAmount" to v.get("milesAmount").asLong, "validityDate" to v.str("validityDate"),
                    "label" to "Valid until {#/milesValidities/$rank/validityDate}") }),
        ))
    })
    route("GET", "travel/flyingblue/accounts/{cin}/transactions", member("cin") { request, profile, account ->
        // Pages are 1-based (offset), newest first; the link to the next page is there while more remain.
        val size = request.query["size"]?.toIntOrNull()?.coerceAtLeast(1) ?: 10
        val page = request.query["offset"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val all = transactionsOf(account)
        val shown = all.drop((page - 1) * size).take(size)
        val more = page * size < all.size
        ok(obj(
            "transactions" to obj(
                "moreTransactions" to if (more) obj("rel" to "more",
                    "href" to "${baseUrl}travel/flyingblue/accounts/${profile.str("cin")}/transactions?offset=${page + 1}&size=$size") else null,
                "transactionsList" to array(shown.map { t -> obj("description" to t.str("description"), "transactionDate" to t.str("date"),
                    "xpActivity" to xpActivity(t), "milesAmount" to t.get("miles").asInt,
                    "details" to array(listOfNotNull(t.str("origin")?.let { origin -> obj("description" to t.str("description"), "origin" to origin,
                        "destination" to t.str("destination"), "activityDate" to t.str("date"), "milesAmount" to t.get("miles").asInt,
                        "xpActivityDetails" to xpActivity(t)) }))) })),
            "milesAndXPCounter" to obj("xpGlobals" to array(listOf(
                obj("type" to "XP_TIER", "amount" to all.sumOf { it.get("xpTier").asLong }),
                obj("type" to "XP_ULTI", "amount" to all.sumOf { it.get("xpUltimate").asLong })))),
        ))
    })
}

/** A transfer between two flights of the booking, with the connection time computed. */
private fun transferConnection(connection: JsonObject): JsonObject {
    val inbound = connection.obj("inbound")
    val outbound = connection.obj("outbound")
    val minutes = Duration.between(LocalDateTime.parse(inbound.str("arrival")), LocalDateTime.parse(outbound.str("departure"))).toMinutes()
    val walking = connection.get("walkingMinutes")?.asLong ?: 0
    val criticality = when {
        minutes < walking -> "MISSED"
        minutes < walking + 45 -> "CRITICAL"
        else -> "OK"
    }
    fun gate(segment: JsonObject) = obj("name" to segment.str("gate"), "terminal" to obj("name" to segment.str("terminal")),
        "pier" to obj("name" to segment.str("pier")))
    fun segment(segment: JsonObject, arriving: Boolean) = obj("resSegmentId" to segment.get("resSegmentId")?.asLong,
        "operatingFlight" to obj("boardPoint" to obj("iataCode" to segment.str("from")), "offPoint" to obj("iataCode" to segment.str("to")),
            "number" to segment.str("number"), "carrier" to obj("code" to segment.str("carrier")),
            (if (arriving) "arrivalInformation" else "departureInformation") to obj(
                "scheduledTime" to (segment.str("arrival") ?: segment.str("departure")), "scheduledGate" to gate(segment),
                "plannedBoardingTime" to segment.str("plannedBoarding"))))
    val hours = minutes / 60
    return obj("resConnectionId" to connection.get("resConnectionId")?.asLong, "transfers" to array(listOf(obj(
        "inboundSegment" to segment(inbound, arriving = true),
        "outboundSegment" to segment(outbound, arriving = false),
        "transferTime" to obj("title" to "Transfer time", "timeInMinutes" to minutes,
            "timePublic" to if (hours > 0) "${hours}h${"%02d".format(minutes % 60)}" else "${minutes}min"),
        "flowCriticalityInformation" to obj("code" to criticality,
            "message" to if (criticality == "OK") null else "Your connection at ${connection.obj("transferStation").str("cityName")} is short"),
        "transferStation" to connection.obj("transferStation"),
        "gateToGateInformation" to obj("walkingTime" to walking, "totalTime" to minutes,
            "securityCheckInformation" to obj("title" to "Security check", "text" to "Have your boarding pass ready", "check" to true),
            "passportCheckInformation" to if (connection.get("passportCheck")?.asBoolean == true)
                obj("title" to "Passport check", "text" to "Have your passport ready", "check" to true) else null),
        "shortConnectionPass" to if (criticality == "CRITICAL") obj("shortConnectionPassLink" to "short-connection/${outbound.str("number")}",
            "flight" to outbound.str("carrier") + outbound.str("number"), "departureGate" to outbound.str("gate"),
            "scheduledDepartureTime" to outbound.str("departure")) else null,
    ))))
}

/**
 * Whether the token request was sealed with [code] the way the app seals it: username holds
 * "deviceId:time" encrypted with AES/CBC under a PBKDF2 key of the code. A request without a seal
 * passes.
 */
private fun sealedWith(body: JsonObject, code: String): Boolean {
    val sealed = body.str("username") ?: return true
    return try {
        val decoder = Base64.getMimeDecoder()
        val spec = PBEKeySpec(code.toCharArray(), decoder.decode(body.str("salt")), 1000, 256)
        val key = SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(decoder.decode(body.str("iv"))))
        ':' in cipher.doFinal(decoder.decode(sealed)).toString(Charsets.UTF_8)
    } catch (e: Exception) {
        false
    }
}
