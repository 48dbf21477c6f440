// Stand-in backend: the customer-side API parts (travelapi cid sign-in, crs content, transfer,
// broker). Answers are computed from the request and the customer_*.json data set; what the app
// stores (deep links, issued tokens) stays in memory. Sign-in is a plain stand-in: the token
// endpoint issues tokens for client credentials and for an authorization code this server issued
// (GET travel/cid/authorize, a sign-in form asking for the customer's e-mail), and refuses
// everything else.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Registers HTTP routes on the StubServer that answer customer-side calls from JSON data tables.
 * Everything the calls create is kept in named in-memory stores: issued tokens and codes, deep
 * links, next-best-action purchases and acknowledgements, assistant conversations and profile
 * edits. A client gets an authorization code from GET authorize and exchanges it at the token
 * endpoint, where issue puts the new access token in the tokens store. The signedIn and customer
 * wrappers then let a route run only for a token found in that store. customerRoutes ends by
 * registering customerProfileRoutes, which opens the same token and refresh stores by name.
 * Replies are built with obj, which leaves out every null value.
 */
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
        // expires_in is reported as 3600 seconds, but nothing ever takes an access token out of
        // the tokens store because of its age. Unlike an OAuth 2.0 server, where a token stops
        // working after its lifetime, a token here stays valid until it is revoked.
        return StubResponse(200, obj(
            "access_token" to access, "token_type" to "Bearer", "expires_in" to 3600, "refresh_token" to refresh,
            "customer_id" to customer.ifEmpty { null }, "gin" to profile?.str("gin"), "egin" to profile?.str("cin"),
            "memberships" to profile?.let { array(listOf(com.google.gson.JsonPrimitive("FB"))) },
        ).toString())
    }
    route("GET", "travel/cid/authorize") { request ->
        // The stand-in sign-in page: without login_hint it is a form asking for the customer's e-mail,
        // which it sends back here as login_hint; the customer named by login_hint signs in at once and
        // goes back to redirect_uri with a code and the state. The client is not checked: its id comes
        // from the app's key store, which this machine lacks.
        val email = request.query["login_hint"]
        val customer = data.table("customer_profiles").map { it.asJsonObject }
            .firstOrNull { it.str("email").equals(email, ignoreCase = true) }?.str("customerId")
        val redirect = request.query["redirect_uri"]
        val state = request.query["state"]?.let { "&state=" + java.net.URLEncoder.encode(it, "UTF-8") }.orEmpty()
        when {
            redirect.isNullOrEmpty() -> error(400, "No redirect_uri")
            email == null -> StubResponse(200, signInPage(request.query), "text/html")
            customer == null -> error(400, "Unknown customer")
            else -> {
                val code = "code-" + newId()
                codes[code] = customer
                StubResponse(302, headers = mapOf("Location" to "$redirect${if ('?' in redirect) '&' else '?'}code=$code$state"))
            }
        }
    }
    route("POST", "travel/cid/token") { request ->
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        when {
            // Only checks that a client_id query parameter and an Authorization header are
            // present, and ignores their values. An OAuth 2.0 token endpoint authenticates the
            // client instead.
            request.query["client_id"].isNullOrEmpty() || request.headers["authorization"].isNullOrEmpty() ->
                tokenError(401, "invalid_client", "Unknown client")
            else -> when (body.str("grant_type")) {
                "client_credentials" -> issue("", withRefresh = false)
                "authorization_code" -> {
                    // The authorization_code grant here ignores redirect_uri. OAuth 2.0 requires
                    // the token request to repeat the redirect_uri given at authorize, when one
                    // was given, and refuses the grant if the two differ.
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
        fun booking(table: String) = data.table(table).map { it.asJsonObject }.firstOrNull { it.str("bookingCode") == request.pathParams["bookingCode"] }
        // the transfers of a booking of data/customer_transfers.json, or of one the reservation part keeps with its transfers
        val connections = booking("customer_transfers")?.getAsJsonArray("connections") ?: booking("transfer_reservations")?.getAsJsonArray("transfers")
        if (connections == null) StubResponse(404)
        else ok(obj("reservation" to obj("itinerary" to obj("connections" to array(
            connections.map { transferConnection(it.asJsonObject) })))))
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
            "cardImage" to obj("href" to "cards/${profile.str("cin")}.png"), "frequentFlyerCard" to obj("href" to "${baseUrl}travel/flyingblue/accounts/${profile.str("cin")}/wallet-card"),
            "milesValidities" to array(account.getAsJsonArray("milesValidities").map { it.asJsonObject }.sortedBy { it.str("validityDate") }
                .mapIndexed { rank, v -> obj("rank" to rank, "milesAmount" to v.get("milesAmount").asLong, "validityDate" to v.str("validityDate"),
                    "label" to "Valid until {#/milesValidities/$rank/validityDate}") }),
        ))
    })
    // The benefits of the member's tier and of the next one (data/flyingblue_benefits.json), with the tier status.
    route("GET", "travel/flyingblue/v2/accounts/{cin}/benefits", member("cin") { _, profile, account ->
        val tiers = data.table("flyingblue_benefits").map { it.asJsonObject }
        fun benefitsOf(tier: String?, label: String) = tiers.firstOrNull { it.str("tier") == tier }?.let { found ->
            array(listOf(obj("label" to label, "priority" to 1, "benefitsList" to array(found.getAsJsonArray("benefits").toList()))))
        }
        ok(obj(
            "fbLevel" to account.str("tierLabel"),
            "status" to obj(
                "currentTierLevel" to obj("tierLevel" to account.str("tierLabel"), "currentTierLevelXP" to obj("xpAmount" to account.get("xp").asInt),
                    "keepCurrentTierLevel" to obj("xpAmount" to account.get("keepXp").asInt, "label" to "Keep ${account.str("tierLabel")}")),
                "nextTierLevel" to obj("label" to "Become ${account.str("nextTierLabel")}", "xpAmount" to account.get("nextXp").asInt,
                    "tierLevelCode" to account.str("nextTier"), "tierLevel" to account.str("nextTierLabel"))),
            "currentBenefits" to benefitsOf(account.str("tier"), "Your ${account.str("tierLabel")} benefits"),
            "nextBenefits" to benefitsOf(account.str("nextTier"), "Your ${account.str("nextTierLabel")} benefits"),
        ))
    })
    // A retro-claim credits a flight of the member's "claimable" bookings (by booking code or ticket number) on top of
    // the balances; any other booking is refused with the reason in "errors".
    route("POST", "travel/flyingblue/v2/accounts/{cin}/advanced-retroclaims", member("cin") { request, _, account ->
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val locator = body.getAsJsonObject("pnrData")?.str("locator")
        val ticket = body.getAsJsonObject("ticketData")?.str("ticketNumber")
        val claim = account.getAsJsonArray("claimable")?.map { it.asJsonObject }
            ?.firstOrNull { (locator != null && it.str("locator") == locator) || (ticket != null && it.str("ticketNumber") == ticket) }
            ?: return@member error(422, "No flight of ${locator ?: ticket} can be credited to your account")
        val segments = claim.getAsJsonArray("segments").map { it.asJsonObject }
        ok(obj(
            "milesBalance" to transactionsOf(account).sumOf { it.get("miles").asLong } + segments.sumOf { it.get("miles").asLong },
            "xpBalance" to account.get("xp").asInt + segments.sumOf { it.get("xp").asInt },
            "successes" to array(listOf(obj("code" to "CREDITED", "description" to "Credited", "ticketInfo" to obj("ticketNumber" to claim.str("ticketNumber")),
                "segmentsInfo" to array(segments.map { s -> obj("code" to "CREDITED", "operatingCode" to s.str("carrier"),
                    "operatingFlightNumber" to s.str("number"), "flightDate" to s.str("date"), "origin" to s.str("origin"),
                    "destination" to s.str("destination"), "earnedMiles" to s.get("miles").asInt, "earnedXp" to s.get("xp").asInt) })))),
        ))
    })
    // The member's card, front and back (a blank picture each), and its wallet link: posted to, it answers the link
    // the travel wallet keeps the card under (WalletRoutes gives the card to Google Pay or Samsung Pay from there).
    route("GET", "travel/flyingblue/accounts/{cin}/card-image", member("cin") { _, _, _ ->
        val blank = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
        ok(obj("fbCardRecto" to blank, "fbCardVerso" to blank))
    })
    route("POST", "travel/flyingblue/accounts/{cin}/wallet-card", member("cin") { _, profile, _ ->
        ok(obj("returnCode" to "${baseUrl}wallet/v1/flyingblue/cards/${profile.str("cin")}", "downloadURL" to null))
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

    customerProfileRoutes()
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

/** The sign-in form: the e-mail to fill in, the request's other parameters kept as hidden fields. */
private fun signInPage(query: Map<String, String>): String {
    fun esc(text: String) = text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
    val hidden = query.filterKeys { it != "login_hint" }
        .entries.joinToString("") { "<input type=\"hidden\" name=\"${esc(it.key)}\" value=\"${esc(it.value)}\">" }
    return "<html><body><h1>Log in</h1><form method=\"get\" action=\"authorize\">$hidden" +
        "<label>E-mail <input type=\"email\" name=\"login_hint\"></label><button type=\"submit\">Log in</button></form></body></html>"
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

// --- customer profile: the calls of travelapi customer (personal information, email
// accounts, phone numbers, postal addresses, travel documents, travel companions, emergency
// contacts, e-vouchers, value sets, device registration for notifications, delete-my-account).
// Answers are computed from the request, customer_profiles.json, customer_profile_details.json,
// customer_valuesets.json and flyingblue_accounts.json; what the app changes is kept in memory.
// Every call needs a token this server issued (see the sign-in above); a customer path names the
// signed-in customer by its id, its gin or its refresh token, as the app sends it.
private fun JsonObject.child(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject
private fun JsonObject.list(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }
private fun href(url: String, valuesets: JsonObject? = null) = obj("href" to url, "valuesets" to valuesets)

internal fun StubServer.customerProfileRoutes() {
    val tokens = data.store("customer-tokens")
    val refreshTokens = data.store("customer-refresh")
    val states = data.store("customer-profile")        // customer id -> its profile as the app changed it
    val devices = data.store("customer-devices")       // customer id + notification manager id -> language
    val deletions = data.store("customer-deletions")   // customer id -> "REQUESTED"
    val valueSets = data.table("customer_valuesets").map { it.asJsonObject }
    val base = "${baseUrl}travel/customers"
    val valueSetBase = "$base/valuesets"

    fun customerError(code: Int, name: String, description: String) = StubResponse(code, gson.toJson(
        mapOf("errors" to listOf(mapOf("code" to name, "name" to description, "description" to description)))))

    /** The customer's profile: the data set's record on first use, then as the app changed it. */
    fun profileOf(customerId: String): JsonObject = states.getOrPut(customerId) {
        val profile = data.table("customer_profiles").map { it.asJsonObject }.first { it.str("customerId") == customerId }
        val details = data.table("customer_profile_details").map { it.asJsonObject }
            .firstOrNull { it.str("customerId") == customerId } ?: JsonObject()
        JsonParser.parseString(details.toString()).asJsonObject.apply {
            listOf("title", "firstName", "lastName", "dateOfBirth", "flyingBlueNumber", "gin").forEach { name ->
                profile.get(name)?.let { add(name, it) }
            }
        }
    } as JsonObject

    /**
     * Runs [answer] for the signed-in customer named by the path's {customer} (its id, gin or the
     * refresh token the app holds); another customer is refused.
     */
    fun customer(answer: (StubRequest, String, JsonObject) -> StubResponse): (StubRequest) -> StubResponse = { request ->
        val token = request.headers["authorization"].orEmpty().removePrefix("Bearer ").trim()
        val signedIn = tokens[token] as String?
        val named = request.pathParams["customer"].orEmpty()
        val customerId = refreshTokens[named] as String? ?: data.table("customer_profiles").map { it.asJsonObject }
            .firstOrNull { it.str("customerId") == named || it.str("gin") == named }?.str("customerId")
        when {
            signedIn.isNullOrEmpty() -> customerError(401, "UNAUTHORIZED", "Unknown access token")
            customerId == null -> customerError(404, "UNKNOWN_CUSTOMER", "Unknown customer")
            customerId != signedIn -> customerError(403, "FORBIDDEN", "Not the signed-in customer")
            else -> synchronized(states) { answer(request, customerId, profileOf(customerId)) }
        }
    }

    // --- value sets, named in the language the link asks for ---
    fun language(request: StubRequest) = (request.query["language"] ?: request.headers["accept-language"])
        .orEmpty().take(2).lowercase().ifEmpty { "en" }
    fun nameOf(entry: JsonObject, language: String): String =
        entry.child("names")?.let { it.str(language) ?: it.str("en") } ?: entry.str("code").orEmpty()
    fun setOf(kind: String) = valueSets.firstOrNull { it.str("set") == kind }?.getAsJsonArray("values")
        ?.map { it.asJsonObject }.orEmpty()
    fun codeName(kind: String, code: String?, language: String = "en") = code?.let { c ->
        obj("code" to c, "name" to setOf(kind).firstOrNull { it.str("code") == c }?.let { nameOf(it, language) })
    }
    fun link(kind: String, language: String) = href("$valueSetBase/$kind?language=$language")
    route("GET", "travel/customers/valuesets/{kind}") { request ->
        val kind = request.pathParams.getValue("kind")
        val language = language(request)
        val values = when (kind) {
            "states" -> setOf("countries").firstOrNull { it.str("code").equals(request.query["country"], true) }
                ?.getAsJsonArray("states")?.map { it.asJsonObject }.orEmpty()
            else -> setOf(kind)
        }
        if (kind != "states" && values.isEmpty()) customerError(404, "UNKNOWN_VALUESET", "No value set $kind")
        else StubResponse(200, array(values.map { entry ->
            obj("code" to entry.str("code"), "name" to nameOf(entry, language), "phonePrefix" to entry.str("phonePrefix"),
                "states" to entry.getAsJsonArray("states")?.let { list ->
                    array(list.map { obj("code" to it.asJsonObject.str("code"), "name" to nameOf(it.asJsonObject, language)) })
                })
        }).toString())
    }

    // --- personal information ---
    fun personalInformation(id: String, profile: JsonObject, language: String): JsonObject {
        val me = "$base/$id/personalInformation"
        val addressValueSets = obj("getCountry" to link("countries", language), "getState" to link("states", language))
        val emails = profile.list("emails").map { it.asJsonObject }
        val addresses = profile.list("addresses").map { it.asJsonObject }
        fun missingEmail(usage: String) = if (emails.none { it.str("usage") == usage }) href("$me/emailAccounts?usage=$usage") else null
        fun missingAddress(usage: String) =
            if (addresses.none { it.str("usage") == usage }) href("$me/postalAddresses?usage=$usage", addressValueSets) else null
        return obj("personalInformation" to obj(
            "identity" to obj("title" to codeName("salutations", profile.str("title"), language),
                "firstName" to profile.str("firstName"), "lastName" to profile.str("lastName"), "dateOfBirth" to profile.str("dateOfBirth")),
            "accountType" to profile.str("flyingBlueNumber")?.let { obj("code" to "FP", "accountNumber" to it) },
            "emailAccounts" to array(emails.map { email ->
                val self = "$me/emailAccounts/${email.str("usage")}"
                obj("address" to email.str("address"), "usage" to obj("code" to email.str("usage")),
                    "_links" to obj("updateEmailAccount" to href(self), "deleteEmailAccount" to href(self)))
            }),
            "phoneNumbers" to array(profile.list("phones").map { it.asJsonObject }.map { phone ->
                val self = "$me/phoneNumbers/${phone.str("id")}"
                val prefix = setOf("countries").firstOrNull { it.str("code") == phone.str("country") }?.str("phonePrefix").orEmpty()
                obj("internationalNumber" to "+$prefix${phone.str("number")}", "number" to phone.str("number"),
                    "country" to codeName("countries", phone.str("country"), language),
                    "type" to obj("code" to phone.str("type")), "usage" to obj("code" to phone.str("usage")),
                    "_links" to obj("updatePhoneNumber" to href(self, obj("getCountry" to link("countries", language))),
                        "deletePhoneNumber" to href(self)))
            }),
            "postalAddresses" to array(addresses.map { address ->
                val self = "$me/postalAddresses/${address.str("usage")}"
                obj("city" to address.str("city"), "postalCode" to address.str("postalCode"),
                    "streetHousenumber" to address.str("street"), "additionalInformation" to address.str("additionalInformation"),
                    "corporateName" to address.str("corporateName"), "country" to codeName("countries", address.str("country"), language),
                    "stateOrProvince" to address.str("state")?.let { obj("code" to it) },
                    "usage" to obj("code" to address.str("usage")),
                    "_links" to obj("updatePostalAddress" to href(self, addressValueSets), "deletePostalAddress" to href(self)))
            }),
            "_links" to obj(
                "addPrivateEmailAccount" to missingEmail("D"), "addBusinessEmailAccount" to missingEmail("P"),
                "addPrivateMobilePhoneNumber" to href("$me/phoneNumbers?usage=D&type=M"),
                "addPrivateFixedPhoneNumber" to href("$me/phoneNumbers?usage=D&type=T"),
                "addBusinessMobilePhoneNumber" to href("$me/phoneNumbers?usage=P&type=M"),
                "addBusinessFixedPhoneNumber" to href("$me/phoneNumbers?usage=P&type=T"),
                "addPrivatePostalAddress" to missingAddress("D"), "addBusinessPostalAddress" to missingAddress("P"),
                "getCustomer" to href("$base/$id"), "self" to href(me)),
        ))
    }
    route("GET", "travel/customers/{customer}/personalInformation", customer { request, id, profile ->
        ok(personalInformation(id, profile, language(request)))
    })
    fun body(request: StubRequest) = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    fun validEmail(address: String?) = address != null && Regex("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}").matches(address)
    route("POST", "travel/customers/{customer}/personalInformation/emailAccounts", customer { request, _, profile ->
        val usage = request.query["usage"].orEmpty()
        val address = body(request).str("address")
        when {
            usage !in listOf("D", "P") -> customerError(400, "INVALID_USAGE", "Unknown usage $usage")
            !validEmail(address) -> customerError(400, "INVALID_EMAIL", "Invalid email address")
            profile.list("emails").any { it.asJsonObject.str("usage") == usage } -> customerError(409, "EMAIL_EXISTS", "An email account of this usage exists")
            else -> { profile.list("emails").add(obj("usage" to usage, "address" to address)); StubResponse(201, "{}") }
        }
    })
    fun emailOf(profile: JsonObject, request: StubRequest) =
        profile.list("emails").map { it.asJsonObject }.firstOrNull { it.str("usage") == request.pathParams["usage"] }
    route("PUT", "travel/customers/{customer}/personalInformation/emailAccounts/{usage}", customer { request, _, profile ->
        val email = emailOf(profile, request)
        val address = body(request).str("address")
        when {
            email == null -> customerError(404, "UNKNOWN_EMAIL", "No such email account")
            !validEmail(address) -> customerError(400, "INVALID_EMAIL", "Invalid email address")
            else -> { email.addProperty("address", address); StubResponse(204) }
        }
    })
    route("DELETE", "travel/customers/{customer}/personalInformation/emailAccounts/{usage}", customer { request, _, profile ->
        val email = emailOf(profile, request)
        if (email == null) customerError(404, "UNKNOWN_EMAIL", "No such email account")
        else { profile.list("emails").remove(email); StubResponse(204) }
    })
    /** The phone number of a request body, or an error answer when it is not digits in a known country. */
    fun phoneOf(request: StubRequest): Pair<String, String>? {
        val body = body(request)
        val number = body.str("number")?.filter { !it.isWhitespace() }
        val country = body.child("country")?.str("code")
        return if (number.isNullOrEmpty() || !number.all { it.isDigit() } || setOf("countries").none { it.str("code") == country }) null
        else number to country!!
    }
    route("POST", "travel/customers/{customer}/personalInformation/phoneNumbers", customer { request, _, profile ->
        val phone = phoneOf(request)
        if (phone == null || request.query["usage"] !in listOf("D", "P") || request.query["type"] !in listOf("M", "T"))
            customerError(400, "INVALID_PHONE", "Invalid phone number")
        else {
            profile.list("phones").add(obj("id" to "P" + UUID.randomUUID().toString().take(8), "usage" to request.query["usage"],
                "type" to request.query["type"], "number" to phone.first, "country" to phone.second))
            StubResponse(201, "{}")
        }
    })
    fun phoneIn(profile: JsonObject, request: StubRequest) =
        profile.list("phones").map { it.asJsonObject }.firstOrNull { it.str("id") == request.pathParams["phone"] }
    route("PUT", "travel/customers/{customer}/personalInformation/phoneNumbers/{phone}", customer { request, _, profile ->
        val stored = phoneIn(profile, request)
        val phone = phoneOf(request)
        when {
            stored == null -> customerError(404, "UNKNOWN_PHONE", "No such phone number")
            phone == null -> customerError(400, "INVALID_PHONE", "Invalid phone number")
            else -> { stored.addProperty("number", phone.first); stored.addProperty("country", phone.second); StubResponse(204) }
        }
    })
    route("DELETE", "travel/customers/{customer}/personalInformation/phoneNumbers/{phone}", customer { request, _, profile ->
        val stored = phoneIn(profile, request)
        if (stored == null) customerError(404, "UNKNOWN_PHONE", "No such phone number")
        else { profile.list("phones").remove(stored); StubResponse(204) }
    })
    /** The address of a request body, or null when a field it needs is missing or its country unknown. */
    fun addressOf(request: StubRequest, usage: String): JsonObject? {
        val body = body(request)
        val country = body.child("country")?.str("code")
        if (listOf("city", "postalCode", "streetHousenumber").any { body.str(it).isNullOrBlank() } ||
            setOf("countries").none { it.str("code") == country }) return null
        return obj("usage" to usage, "street" to body.str("streetHousenumber"), "postalCode" to body.str("postalCode"),
            "city" to body.str("city"), "additionalInformation" to body.str("additionalInformation"),
            "corporateName" to body.str("corporateName"), "country" to country, "state" to body.child("stateOrProvince")?.str("code"))
    }
    route("POST", "travel/customers/{customer}/personalInformation/postalAddresses", customer { request, _, profile ->
        val usage = request.query["usage"].orEmpty()
        val address = addressOf(request, usage)
        when {
            usage !in listOf("D", "P") || address == null -> customerError(400, "INVALID_ADDRESS", "Invalid postal address")
            profile.list("addresses").any { it.asJsonObject.str("usage") == usage } -> customerError(409, "ADDRESS_EXISTS", "An address of this usage exists")
            else -> { profile.list("addresses").add(address); StubResponse(201, "{}") }
        }
    })
    fun addressIn(profile: JsonObject, request: StubRequest) =
        profile.list("addresses").map { it.asJsonObject }.firstOrNull { it.str("usage") == request.pathParams["usage"] }
    route("PUT", "travel/customers/{customer}/personalInformation/postalAddresses/{usage}", customer { request, _, profile ->
        val stored = addressIn(profile, request)
        val address = addressOf(request, request.pathParams.getValue("usage"))
        when {
            stored == null -> customerError(404, "UNKNOWN_ADDRESS", "No such postal address")
            address == null -> customerError(400, "INVALID_ADDRESS", "Invalid postal address")
            else -> { profile.list("addresses").run { set(indexOf(stored), address) }; StubResponse(204) }
        }
    })
    route("DELETE", "travel/customers/{customer}/personalInformation/postalAddresses/{usage}", customer { request, _, profile ->
        val stored = addressIn(profile, request)
        if (stored == null) customerError(404, "UNKNOWN_ADDRESS", "No such postal address")
        else { profile.list("addresses").remove(stored); StubResponse(204) }
    })

    // --- lists of the profile (travel documents, companions, emergency contacts) ---
    /** Adds, changes and removes the entries of the profile's [listName], checked by [read]. */
    fun entries(path: String, listName: String, read: (JsonObject) -> Pair<JsonObject?, String?>) {
        fun entryIn(profile: JsonObject, request: StubRequest) =
            profile.list(listName).map { it.asJsonObject }.firstOrNull { it.str("id") == request.pathParams["entry"] }
        route("PUT", "travel/customers/{customer}/$path/{entry}", customer { request, _, profile ->
            val stored = entryIn(profile, request)
            val (entry, problem) = read(body(request))
            when {
                stored == null -> customerError(404, "UNKNOWN_ENTRY", "No such entry")
                entry == null -> customerError(400, "INVALID_ENTRY", problem.orEmpty())
                else -> { entry.addProperty("id", stored.str("id")); profile.list(listName).run { set(indexOf(stored), entry) }; StubResponse(204) }
            }
        })
        route("DELETE", "travel/customers/{customer}/$path/{entry}", customer { request, _, profile ->
            val stored = entryIn(profile, request)
            if (stored == null) customerError(404, "UNKNOWN_ENTRY", "No such entry")
            else { profile.list(listName).remove(stored); StubResponse(204) }
        })
    }
    fun added(profile: JsonObject, listName: String, read: (JsonObject) -> Pair<JsonObject?, String?>, request: StubRequest): StubResponse? {
        val (entry, problem) = read(body(request))
        if (entry == null) return customerError(400, "INVALID_ENTRY", problem.orEmpty())
        entry.addProperty("id", UUID.randomUUID().toString().take(8))
        profile.list(listName).add(entry)
        return null
    }
    fun code(body: JsonObject, name: String) = body.child(name)?.str("code")

    // travel documents: a number, a known type, an expiry date after today and after the issue date
    val readDocument: (JsonObject) -> Pair<JsonObject?, String?> = { body ->
        val expiry = body.str("expiryDate")?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        val issue = body.str("dateOfIssue")?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        when {
            body.str("number").isNullOrBlank() -> null to "A document number is needed"
            setOf("documentTypes").none { it.str("code") == code(body, "type") } -> null to "Unknown document type"
            expiry == null || !expiry.isAfter(LocalDate.now()) -> null to "The document has expired"
            issue != null && !issue.isBefore(expiry) -> null to "The issue date is after the expiry date"
            else -> obj("type" to code(body, "type"), "number" to body.str("number"), "countryOfIssue" to code(body, "countryOfIssue"),
                "nationality" to code(body, "nationality"), "gender" to code(body, "gender"), "givenNames" to body.str("givenNames"),
                "surname" to body.str("surname"), "dateOfBirth" to body.str("dateOfBirth"), "dateOfIssue" to body.str("dateOfIssue"),
                "expiryDate" to body.str("expiryDate"), "sourceOfDataCodeType" to (body.get("sourceOfDataCodeType")?.asBoolean ?: false)) to null
        }
    }
    route("GET", "travel/customers/{customer}/travel-documents", customer { request, id, profile ->
        val language = language(request)
        val me = "$base/$id/travel-documents"
        val valueSetsOfForm = obj("getCountry" to link("countries", language), "getDocumentType" to link("documentTypes", language),
            "getGender" to link("genders", language))
        ok(obj("travelDocuments" to array(profile.list("travelDocuments").map { it.asJsonObject }.map { doc ->
            obj("id" to doc.str("id"), "number" to doc.str("number"), "type" to codeName("documentTypes", doc.str("type"), language),
                "countryOfIssue" to codeName("countries", doc.str("countryOfIssue"), language),
                "nationality" to codeName("countries", doc.str("nationality"), language),
                "gender" to codeName("genders", doc.str("gender"), language), "givenNames" to doc.str("givenNames"),
                "surname" to doc.str("surname"), "dateOfBirth" to doc.str("dateOfBirth"), "dateOfIssue" to doc.str("dateOfIssue"),
                "expiryDate" to doc.str("expiryDate"), "sourceOfDataCodeType" to (doc.get("sourceOfDataCodeType")?.asBoolean ?: false),
                "_links" to obj("updateTravelDocument" to href("$me/${doc.str("id")}", valueSetsOfForm),
                    "deleteTravelDocument" to href("$me/${doc.str("id")}")))
        }), "_links" to obj("addTravelDocument" to href(me, valueSetsOfForm), "getCustomer" to href("$base/$id"))))
    })
    route("POST", "travel/customers/{customer}/travel-documents", customer { request, _, profile ->
        added(profile, "travelDocuments", readDocument, request) ?: StubResponse(201, "{}")
    })
    entries("travel-documents", "travelDocuments", readDocument)

    // travel companions: names, a known salutation, a loyalty programme number only with a known programme
    val readCompanion: (JsonObject) -> Pair<JsonObject?, String?> = { body ->
        val loyalty = body.child("loyaltyProgramPreference")
        when {
            body.str("givenNames").isNullOrBlank() || body.str("surname").isNullOrBlank() -> null to "Given names and surname are needed"
            setOf("salutations").none { it.str("code") == code(body, "salutation") } -> null to "Unknown salutation"
            loyalty != null && setOf("loyaltyPrograms").none { it.str("code") == loyalty.str("code") } -> null to "Unknown loyalty programme"
            else -> obj("salutation" to code(body, "salutation"), "givenNames" to body.str("givenNames"), "surname" to body.str("surname"),
                "dateOfBirth" to body.str("dateOfBirth"), "email" to body.child("emailAccount")?.str("address"),
                "loyaltyProgram" to loyalty?.str("code"), "loyaltyNumber" to loyalty?.str("number")) to null
        }
    }
    fun companions(id: String, profile: JsonObject, language: String): JsonObject {
        val me = "$base/$id/travel-companions"
        val valueSetsOfForm = obj("getLoyaltyProgramPreference" to link("loyaltyPrograms", language), "getSalutation" to link("salutations", language))
        return obj("travelCompanions" to array(profile.list("travelCompanions").map { it.asJsonObject }.map { companion ->
            obj("id" to companion.str("id"), "salutation" to codeName("salutations", companion.str("salutation"), language),
                "givenNames" to companion.str("givenNames"), "surname" to companion.str("surname"), "dateOfBirth" to companion.str("dateOfBirth"),
                "emailAccount" to companion.str("email")?.let { obj("address" to it) },
                "loyaltyProgramPreference" to companion.str("loyaltyProgram")?.let {
                    obj("code" to it, "name" to codeName("loyaltyPrograms", it, language)?.str("name"), "number" to companion.str("loyaltyNumber"))
                },
                "_links" to obj("self" to href("$me/${companion.str("id")}"), "deleteTravelCompanion" to href("$me/${companion.str("id")}"),
                    "updateTravelCompanion" to href("$me/${companion.str("id")}", valueSetsOfForm)))
        }), "_links" to obj("addTravelCompanion" to href(me, valueSetsOfForm), "getCustomer" to href("$base/$id"),
            "getEmergencyContacts" to href("$base/$id/travel-emergencyContact"), "getTravelDocuments" to href("$base/$id/travel-documents"),
            "self" to href(me)))
    }
    route("GET", "travel/customers/{customer}/travel-companions", customer { request, id, profile ->
        ok(companions(id, profile, language(request)))
    })
    route("POST", "travel/customers/{customer}/travel-companions", customer { request, id, profile ->
        added(profile, "travelCompanions", readCompanion, request) ?: StubResponse(201, companions(id, profile, language(request)).toString())
    })
    entries("travel-companions", "travelCompanions", readCompanion)

    // emergency contacts: one contact, with names and a phone number or an email address
    val readContact: (JsonObject) -> Pair<JsonObject?, String?> = { body ->
        when {
            body.str("givenNames").isNullOrBlank() || body.str("surname").isNullOrBlank() -> null to "Given names and surname are needed"
            body.str("number").isNullOrBlank() && !validEmail(body.str("email")) -> null to "A phone number or an email address is needed"
            else -> obj("givenNames" to body.str("givenNames"), "surname" to body.str("surname"), "number" to body.str("number"),
                "email" to body.str("email")) to null
        }
    }
    route("GET", "travel/customers/{customer}/travel-emergencyContact", customer { _, id, profile ->
        val me = "$base/$id/travel-emergencyContact"
        val contacts = profile.list("emergencyContacts").map { it.asJsonObject }
        ok(obj("emergencyContacts" to array(contacts.map { contact ->
            obj("id" to contact.str("id"), "givenNames" to contact.str("givenNames"), "surname" to contact.str("surname"),
                "number" to contact.str("number"), "email" to contact.str("email"),
                "_links" to obj("updateEmergencyContact" to href("$me/${contact.str("id")}"),
                    "deleteEmergencyContact" to href("$me/${contact.str("id")}")))
        }), "_links" to obj("addEmergencyContact" to if (contacts.isEmpty()) href(me) else null)))
    })
    route("POST", "travel/customers/{customer}/travel-emergencyContact", customer { request, _, profile ->
        if (profile.list("emergencyContacts").size() > 0) customerError(409, "CONTACT_EXISTS", "An emergency contact exists")
        else added(profile, "emergencyContacts", readContact, request) ?: StubResponse(201, "{}")
    })
    entries("travel-emergencyContact", "emergencyContacts", readContact)

    // --- e-vouchers: a voucher past its end of validity is reported expired ---
    route("GET", "travel/customers/{customer}/evouchers", customer { _, _, profile ->
        ok(obj("evouchers" to array(profile.list("vouchers").map { it.asJsonObject }.map { voucher ->
            val expired = voucher.str("endOfValidity")?.let { LocalDate.parse(it).isBefore(LocalDate.now()) } ?: false
            val coupon = if (expired) "E" else voucher.str("couponStatus")
            obj("id" to voucher.str("id"), "number" to voucher.str("number"), "type" to voucher.str("type"),
                "rfiscCode" to voucher.str("rfiscCode"), "amount" to voucher.get("amount")?.asDouble, "currency" to voucher.str("currency"),
                "issueDate" to voucher.str("issueDate"), "endOfValidity" to voucher.str("endOfValidity"),
                "description" to voucher.str("description"), "couponStatus" to codeName("couponStatuses", coupon),
                "emdStatus" to obj("code" to voucher.str("emdStatus")))
        })))
    })

    // --- notifications: the device registered under its notification manager id ---
    route("PUT", "travel/customers/{customer}/notification-subscriptions/installed-apps/{pnm}", customer { request, id, _ ->
        val app = body(request).child("installedApp")
        if (app?.str("language").isNullOrEmpty()) customerError(400, "INVALID_APP", "The installed app is missing")
        else { devices["$id/${request.pathParams["pnm"]}"] = app.str("language")!!; StubResponse(204) }
    })
    route("DELETE", "travel/customers/{customer}/notification-subscriptions/installed-apps/{pnm}", customer { request, id, _ ->
        if (devices.remove("$id/${request.pathParams["pnm"]}") == null) customerError(404, "UNKNOWN_APP", "No such installed app")
        else StubResponse(204)
    })

    // --- delete my account: open vouchers stop it; Flying Blue miles are lost with it ---
    fun deleteMeCheck(id: String, profile: JsonObject): JsonObject {
        val account = data.table("flyingblue_accounts").map { it.asJsonObject }.firstOrNull { it.str("customerId") == id }
        val miles = account?.getAsJsonArray("milesValidities")?.sumOf { it.asJsonObject.get("milesAmount").asLong } ?: 0L
        val openVouchers = profile.list("vouchers").map { it.asJsonObject }
            .count { v -> v.str("couponStatus") == "O" && v.str("endOfValidity")?.let { !LocalDate.parse(it).isBefore(LocalDate.now()) } == true }
        val hard = if (openVouchers > 0) listOf(obj("code" to "OPEN_EVOUCHERS", "name" to "You have $openVouchers open e-voucher(s)")) else emptyList()
        val soft = if (miles > 0) listOf(obj("code" to "MILES_LOST", "name" to "Your $miles Miles will be lost")) else emptyList()
        return obj("gin" to profile.str("gin"),
            "deletionStatus" to obj("code" to (deletions[id] ?: "NOT_REQUESTED")),
            "accountType" to obj("code" to if (profile.str("flyingBlueNumber") != null) "FP" else "MA"),
            "eligibility" to obj("isDeletable" to hard.isEmpty(), "message" to if (hard.isEmpty()) null else "Your account cannot be deleted yet",
                "fbLevel" to account?.str("tier"), "milesBalance" to miles, "softRestrictions" to array(soft), "hardRestrictions" to array(hard)),
            "publications" to obj("hasSubscriptions" to (profile.get("newsletter")?.asBoolean ?: false)),
            // The texts the delete-my-account screen shows, by code.
            "labels" to array(listOf(
                "DELETE_ACCOUNT_TITLE" to "Delete my account", "DELETE_ACCOUNT_DESC" to "Your account and its data are deleted.",
                "FB_DELETE_ACCOUNT_TITLE" to "Delete my Flying Blue account", "FB_DELETE_ACCOUNT_DESC" to "Your Flying Blue account, Miles and data are deleted.",
                "COMM_PREF_TITLE" to "Stop e-mails only", "COMM_PREF_DESC" to "Keep your account and stop our e-mails.",
                "NEWSLETTER_SUBS" to "Keep receiving the newsletter").map { (code, name) -> obj("code" to code, "name" to name) }),
            "_links" to obj("deleteMe" to obj("href" to "$base/$id/deleteMe", "type" to "POST", "templated" to false)))
    }
    route("GET", "travel/customers/{customer}/deleteMeCheck", customer { _, id, profile -> ok(deleteMeCheck(id, profile)) })
    route("POST", "travel/customers/{customer}/deleteMe", customer { request, id, profile ->
        val body = body(request)
        val check = deleteMeCheck(id, profile)
        when {
            body.str("process") != "DEL_ACC" -> customerError(400, "INVALID_PROCESS", "Unknown process")
            body.str("accountType") != check.child("accountType")?.str("code") -> customerError(400, "INVALID_ACCOUNT_TYPE", "Not this customer's account type")
            check.child("eligibility")?.get("isDeletable")?.asBoolean != true -> ok(obj("gin" to profile.str("gin"),
                "deletion" to obj("successfullyCompleted" to false, "message" to "Your account cannot be deleted yet"),
                "errorMsg" to obj("code" to "NOT_ELIGIBLE", "name" to "Your account cannot be deleted yet")))
            else -> {
                deletions[id] = "REQUESTED"
                val unsubscribe = body.get("unsubscribe")?.asBoolean == true
                if (unsubscribe) profile.addProperty("newsletter", false)
                ok(obj("gin" to profile.str("gin"), "deletion" to obj("successfullyCompleted" to true, "message" to "Your account will be deleted"),
                    "unsubscribe" to if (unsubscribe) obj("successfullyCompleted" to true) else null))
            }
        }
    })
}
