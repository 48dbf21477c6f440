// Stand-in backend, commerce part: the offers, order and ancillary-offer calls that OffersService,
// OrderApiService and AncillaryOfferApiService make. Flights are computed from data/schedule.json
// for the asked stations and date, prices from data/fares.json, data/airports.json (distance and
// airport taxes) and data/passengertypes.json; carts and orders made are kept in memory. Payment
// is never taken: every order stays unpaid.
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

internal fun StubServer.commerceRoutes() {
    route("POST", "/travel/offers/v3/search/available-offers") { req -> searchOffers(req.json().asJsonObject) }
    route("POST", "/travel/offers/v3/search/lowest-fare-offers") { req -> lowestFareOffers(req.json().asJsonObject) }
    route("GET", "/travel/offers/v3/next-connection-offers/{offerId}") { req ->
        nextConnectionOffers(req.pathParams.getValue("offerId"), req.query["departureDate"], req.query["commercialCabin"])
    }
    route("POST", "/travel/offers/v3/shopping-carts/{offerId}") { req -> addOfferToCart(req.pathParams.getValue("offerId")) }
    route("GET", "/travel/offers/v3/shopping-carts/{cartId}") { req -> shoppingCart(req.pathParams.getValue("cartId")) }
    route("GET", "/travel/offers/v3/search-context/cabins") { req -> cabinNames(req.query["bookingFlow"]) }
    route("GET", "/travel/offers/v3/upsell-offers/{offerId}") { req -> upsellOffers(req.pathParams.getValue("offerId"), req.query["ignoreCommercialCabinFilter"] == "true") }
    route("GET", "/travel/offers/v3/recommended-offers/{offerId}") { req -> upsellOffers(req.pathParams.getValue("offerId"), allCabins = false, nextFamilyOnly = true) }
    route("GET", "/travel/offers/v3/ticket-conditions/{offerId}") { req -> ticketConditions(req.pathParams.getValue("offerId")) }
    route("GET", "/travel/offers/v3/flight-details/{offerId}/{connectionId}") { req ->
        flightDetails(req.pathParams.getValue("offerId"), req.pathParams.getValue("connectionId"))
    }
    route("GET", "/travel/offers/v3/price-details/{offerId}") { req -> priceDetails(req.pathParams.getValue("offerId")) }
    route("GET", "/travel/offers/v3/related-products/{offerId}") { req -> relatedProducts(req.pathParams.getValue("offerId")) }
    route("POST", "/travel/offers/v3/search-context/upgrade") { req -> upgradeSearchContext(req.json().asJsonObject) }
    route("POST", "/travel/offers/v3/upgrade-offers/cash") { req -> upgradeOffers(req.json().asJsonObject, miles = false) }
    route("POST", "/travel/offers/v3/upgrade-offers/miles") { req -> upgradeOffers(req.json().asJsonObject, miles = true) }
    route("GET", "/travel/offers/v3/upgrade-offers/{offerId}") { req -> nextUpgradeOffers(req.pathParams.getValue("offerId")) }
    route("POST", "/travel/orders") { req -> createOrder(req) }
    route("GET", "/travel/orders/v2/{orderId}") { req -> orderAnswer(req.pathParams.getValue("orderId")) }
    route("GET", "/travel/orders/v2/{orderId}/passenger-fields") { req -> passengerFields(req.pathParams.getValue("orderId")) }
    route("POST", "/travel/orders/v2/{orderId}/passengers") { req -> fillPassengers(req.pathParams.getValue("orderId"), req.json().asJsonObject) }
    route("DELETE", "/travel/orders/v2/{orderId}") { req ->
        if (data.store("orders").remove(req.pathParams.getValue("orderId")) == null) error(404, "no such order") else StubResponse(204)
    }
    route("GET", "/travel/payments/v2/{orderId}/payment") { req -> paymentStatus(req.pathParams.getValue("orderId")) }
    route("GET", "/travel/payments/v2/{orderId}/options") { req -> paymentOptions(req.pathParams.getValue("orderId")) }
    route("POST", "/travel/payments/v2/{orderId}/pay") { req -> pay(req.pathParams.getValue("orderId"), req.json()) }
    route("POST", "/travel/payments/v2/{orderId}/resume") { req -> resumePayment(req.pathParams.getValue("orderId")) }
    route("GET", "/travel/payments/v2/{orderId}/bank") { req -> bankPage(req.pathParams.getValue("orderId")) }
    route("PUT", "/travel/payments/v2/{orderId}/miles") { req -> payPartWithMiles(req.pathParams.getValue("orderId"), req.json()) }
    route("PUT", "/travel/payments/v2/{orderId}/discount-code") { req -> applyDiscountCode(req.pathParams.getValue("orderId"), req.json()) }
    route("DELETE", "/travel/payments/v2/{orderId}/discount-code") { req ->
        val orderId = req.pathParams.getValue("orderId")
        paymentChoices(orderId)?.discountCode = null
        paymentOptions(orderId)
    }
    route("POST", "/travel/payments/v2/{orderId}/vouchers") { req -> applyVouchers(req.pathParams.getValue("orderId"), req.json()) }
    route("DELETE", "/travel/payments/v2/{orderId}/vouchers") { req ->
        val orderId = req.pathParams.getValue("orderId")
        paymentChoices(orderId)?.vouchers?.remove(req.query["voucherIdentity"])
        paymentOptions(orderId)
    }
    route("GET", "/mobile/ancillaryshops/v4/{shopId}") { req -> ancillaryShop(req.pathParams.getValue("shopId")) }
    // the booking flow opens the shop of a new order under its conversation state id (createOrder)
    route("POST", "/mobile/ancillaryshops/v4") { req -> ancillaryShop(req.json().asJsonObject.str("reservationId").orEmpty()) }
    route("POST", "/mobile/ancillaryshops/v4/{shopId}/seatmaps") { req -> seatMap(req.pathParams.getValue("shopId"), req.json().asJsonObject) }
    route("POST", "/mobile/ancillaryshops/v4/{shopId}/carts/products") { req -> addToAncillaryCart(req.pathParams.getValue("shopId"), req.json().asJsonArray) }
    // the shop's id is its cart link: the app posts products to it, reads and clears the cart there
    route("POST", "/mobile/ancillaryshops/v4/{shopId}/carts") { req -> addToAncillaryCart(req.pathParams.getValue("shopId"), req.json().asJsonArray) }
    route("GET", "/mobile/ancillaryshops/v4/{shopId}/carts") { req -> ok(ancillaryCart(req.pathParams.getValue("shopId")).values.toList()) }
    route("DELETE", "/mobile/ancillaryshops/v4/{shopId}/carts") { req -> ancillaryCart(req.pathParams.getValue("shopId")).clear(); StubResponse(204) }
    route("DELETE", "/mobile/ancillaryshops/v4/{shopId}/carts/products/{productId}") { req ->
        removeFromAncillaryCart(req.pathParams.getValue("shopId"), req.pathParams.getValue("productId"))
    }
    route("GET", "/mobile/ancillaryshops/v4/{shopId}/offers/{code}") { req -> productOffers(req.pathParams.getValue("shopId"), req.pathParams.getValue("code")) }
    route("GET", "/mobile/ancillaryshops/v4/{shopId}/reservation-details") { req -> shopReservationDetails(req.pathParams.getValue("shopId")) }
}

private const val CURRENCY = "EUR"
/** Time to think: the fee per passenger for holding a price, and the longest hold. */
private const val TIME_TO_THINK_FEE = 12.0
private const val TIME_TO_THINK_HOURS = 72L
private const val HUB_ZONE = "Europe/Amsterdam"
private val ISO_MINUTES: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

private fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
private fun JsonObject.num(name: String): Double = get(name).asDouble
private fun JsonElement.objects(): List<JsonObject> = asJsonArray.map { it.asJsonObject }
private fun money(value: Double) = (value * 100).roundToInt() / 100.0

/** One flight of the schedule on a given day. */
private class Flight(val leg: JsonObject, val departure: LocalDateTime) {
    val arrival: LocalDateTime = departure.plusMinutes(leg.num("minutes").toLong())
}

private fun StubServer.airport(code: String?): JsonObject? =
    data.table("airports").objects().firstOrNull { it.str("code") == code }

/** The airports a station code stands for: the airport itself, or every airport of a city. */
private fun StubServer.airportsOf(code: String?): List<String> =
    data.table("airports").objects().filter { it.str("code") == code || it.str("cityCode") == code }.map { it.str("code")!! }

private fun StubServer.distanceKm(from: String, to: String): Double {
    val a = airport(from)!!
    val b = airport(to)!!
    val (lat1, lon1, lat2, lon2) = listOf(a.num("lat"), a.num("lon"), b.num("lat"), b.num("lon")).map { Math.toRadians(it) }
    val h = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin((lon2 - lon1) / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(h))
}

/** Flights leaving [from] on [date], by the days of week they run (1 = Monday). */
private fun StubServer.flightsFrom(from: List<String>, date: LocalDate): List<Flight> =
    data.table("schedule").objects()
        .filter { it.str("origin") in from && it.getAsJsonArray("days").any { d -> d.asInt == date.dayOfWeek.value } }
        .map { Flight(it, date.atTime(LocalTime.parse(it.str("departure")))) }

/** Direct flights, then journeys with one change of at least an hour, earliest first. */
private fun StubServer.journeys(origin: String?, destination: String?, date: LocalDate): List<List<Flight>> {
    val from = airportsOf(origin)
    val to = airportsOf(destination)
    val direct = flightsFrom(from, date).filter { it.leg.str("destination") in to }.map { listOf(it) }
    val oneStop = flightsFrom(from, date).filter { it.leg.str("destination") !in to }.flatMap { first ->
        (flightsFrom(listOf(first.leg.str("destination")!!), date) + flightsFrom(listOf(first.leg.str("destination")!!), date.plusDays(1)))
            .filter { it.leg.str("destination") in to && it.departure >= first.arrival.plusMinutes(60) && it.departure <= first.arrival.plusHours(12) }
            .map { listOf(first, it) }
    }
    return (direct + oneStop).sortedBy { it.first().departure }
}

private fun StubServer.station(code: String) = airport(code)!!.let { a ->
    mapOf("code" to code, "name" to a.str("name"), "city" to mapOf("code" to a.str("cityCode"), "name" to a.str("cityName")))
}

private fun StubServer.connectionJson(id: Int, flights: List<Flight>) = mapOf(
    "id" to id,
    "duration" to java.time.Duration.between(flights.first().departure, flights.last().arrival).toMinutes(),
    "dateVariation" to 0,
    "segments" to flights.mapIndexed { index, f ->
        mapOf(
            "departureDateTime" to f.departure.format(ISO_MINUTES),
            "arrivalDateTime" to f.arrival.format(ISO_MINUTES),
            "origin" to station(f.leg.str("origin")!!),
            "destination" to station(f.leg.str("destination")!!),
            "duration" to f.leg.num("minutes").toInt(),
            "transferTime" to flights.getOrNull(index + 1)?.let { java.time.Duration.between(f.arrival, it.departure).toMinutes() },
            "marketingFlight" to mapOf(
                "number" to f.leg.str("number"),
                "carrier" to mapOf("code" to f.leg.str("carrier")),
                "operatingFlight" to mapOf(
                    "number" to f.leg.str("number"),
                    "carrier" to mapOf("code" to f.leg.str("carrier")),
                    "equipmentType" to mapOf("code" to f.leg.str("equipment"))
                )
            )
        )
    }
)

/** Price of one journey in one fare family for every passenger type asked, fare and taxes apart. */
private fun StubServer.priceJson(journeys: List<List<Flight>>, fare: JsonObject, passengers: List<Pair<String, Int>>): Map<String, Any?> {
    val types = data.table("passengertypes").objects().associateBy { it.str("type") }
    val flights = journeys.flatten()
    val perType = passengers.map { (type, count) ->
        val share = types[type]?.num("share") ?: throw IllegalArgumentException("unknown passenger type $type")
        val base = flights.sumOf { fare.num("base") + fare.num("perKm") * distanceKm(it.leg.str("origin")!!, it.leg.str("destination")!!) }
        val taxes = if (types[type]!!.get("taxes").asBoolean) flights.sumOf { airport(it.leg.str("origin"))!!.num("tax") } else 0.0
        Triple(type, count, money(base * share) to money(taxes))
    }
    val totalTaxes = money(perType.sumOf { it.third.second * it.second })
    return mapOf(
        "totalPrice" to money(perType.sumOf { (it.third.first + it.third.second) * it.second }),
        "displayPrice" to perType.first().third.let { money(it.first + it.second) },
        "totalTaxes" to totalTaxes,
        "currency" to CURRENCY,
        "displayType" to "TOTAL",
        "pricePerPassengerTypes" to perType.map { (type, _, amounts) ->
            mapOf("passengerType" to type, "fare" to amounts.first, "taxes" to amounts.second)
        }
    )
}

/** A flight product of a search: offer [offerId] of [connections] in one fare family, each connection with its own price and fare per segment. */
private fun StubServer.flightProduct(
    offerId: String, price: Map<String, Any?>, fare: JsonObject, passengers: List<Pair<String, Int>>, connections: List<Pair<Int, List<Flight>>>
) = mapOf(
    "passengers" to passengers.mapIndexed { index, (type, _) -> mapOf("id" to index + 1, "type" to type) },
    "price" to price,
    "connections" to connections.map { (id, flights) ->
        mapOf(
            "connectionId" to id,
            "numberOfSeatsAvailable" to fare.num("seats").toInt(),
            "commercialCabin" to fare.str("cabin"),
            "commercialCabinLabel" to fare.str("cabinLabel"),
            "fareFamily" to mapOf("code" to fare.str("family"), "commercialLabel" to fare.str("familyLabel"), "hierarchy" to fare.num("hierarchy").toInt()),
            "price" to priceJson(listOf(flights), fare, passengers),
            "segments" to flights.map {
                mapOf("cabinClassCode" to fare.str("cabin"), "sellingClassCode" to fare.str("sellingClass"),
                    "fareBasisCode" to fare.str("fareBasis"), "commercialCabinLabel" to fare.str("cabinLabel"))
            },
            "_links" to flightDetailsLink(offerId, id)
        )
    },
    "_links" to mapOf(
        "shoppingCart" to mapOf("href" to "${baseUrl}travel/offers/v3/shopping-carts/$offerId"),
        "upsellOffers" to mapOf("href" to "${baseUrl}travel/offers/v3/upsell-offers/$offerId")
    )
)

/**
 * The search: for each asked connection the journeys of that day, then one flight product per
 * combination of journeys and fare family, priced for the asked passengers and cabins.
 */
private fun StubServer.searchOffers(request: JsonObject): StubResponse {
    val asked = request.getAsJsonArray("requestedConnections")?.objects().orEmpty()
    if (asked.isEmpty()) return error(400, "requestedConnections is empty")
    for (connection in asked) for (side in listOf("origin", "destination")) {
        val code = connection.getAsJsonObject(side)?.str("code")
        if (airportsOf(code).isEmpty()) return error(400, "unknown $side station $code")
    }
    val passengers = request.getAsJsonArray("passengers")?.objects().orEmpty()
        .map { (it.str("type") ?: "ADT") to (it.get("count")?.takeUnless { c -> c.isJsonNull }?.asInt ?: 1) }
        .ifEmpty { listOf("ADT" to 1) }
    val cabins = request.getAsJsonArray("commercialCabins")?.map { it.asString }.orEmpty()
    val fares = data.table("fares").objects().filter { cabins.isEmpty() || "ALL" in cabins || it.str("cabin") in cabins }

    var nextId = 1
    val options = asked.map { connection ->
        val date = connection.str("departureDate")?.take(10)?.let(LocalDate::parse) ?: LocalDate.now().plusDays(1)
        journeys(connection.getAsJsonObject("origin").str("code"), connection.getAsJsonObject("destination").str("code"), date)
            .map { nextId++ to it }
    }
    val combinations = options.fold(listOf(emptyList<Pair<Int, List<Flight>>>())) { acc, choices ->
        acc.flatMap { prefix -> choices.map { prefix + it } }
    }.take(30)
    val offers = data.store("offers")
    val recommendations = fares.map { fare ->
        mapOf("flightProducts" to combinations.map { combination ->
            val offerId = UUID.randomUUID().toString()
            val price = priceJson(combination.map { it.second }, fare, passengers)
            offers[offerId] = mapOf(
                "price" to price, "fareFamily" to fare.str("family"), "cabin" to fare.str("cabin"), "passengers" to passengers, "fare" to fare,
                "journeys" to combination.map { (id, flights) -> id to flights }
            )
            flightProduct(offerId, price, fare, passengers, combination)
        })
    }.filter { (it["flightProducts"] as List<*>).isNotEmpty() }
    return ok(mapOf(
        "connections" to options.map { choices -> choices.map { (id, flights) -> connectionJson(id, flights) } },
        "recommendations" to recommendations,
        "warnings" to if (combinations.isEmpty()) listOf(mapOf("code" to 1, "title" to "No flights", "text" to "No flights on the asked date")) else emptyList(),
        "searchMetadata" to mapOf("availableCommercialCabins" to asked.map { fares.map { f -> f.str("cabin") }.distinct().map { mapOf("code" to it, "label" to it) } })
    ))
}

/**
 * The lowest fares around the asked dates: for each asked connection, every day from three days
 * before to three days after its date (none in the past) that has a journey, with that day's
 * cheapest journey in the lowest fare family of the asked cabins. A day's flight product prices
 * that day's journey together with the asked day's cheapest journey of every other connection.
 */
private fun StubServer.lowestFareOffers(request: JsonObject): StubResponse {
    val asked = request.getAsJsonArray("requestedConnections")?.objects().orEmpty()
    // A search form with no airports yet (a first launch) asks for nothing: no fares
    if (asked.isEmpty()) return ok(mapOf("connections" to emptyList<Any>(), "recommendations" to emptyList<Any>()))
    for (connection in asked) for (side in listOf("origin", "destination")) {
        val code = connection.getAsJsonObject(side)?.str("code")
        if (airportsOf(code).isEmpty()) return error(400, "unknown $side station $code")
    }
    val passengers = request.getAsJsonArray("passengers")?.objects().orEmpty()
        .map { (it.str("type") ?: "ADT") to (it.get("count")?.takeUnless { c -> c.isJsonNull }?.asInt ?: 1) }
        .ifEmpty { listOf("ADT" to 1) }
    val cabins = request.getAsJsonArray("commercialCabins")?.map { it.asString }.orEmpty()
    val fare = data.table("fares").objects()
        .filter { cabins.isEmpty() || "ALL" in cabins || it.str("cabin") in cabins }
        .minByOrNull { it.num("hierarchy") } ?: return error(400, "no fare in cabins $cabins")
    fun cheapest(connection: JsonObject, date: LocalDate) =
        journeys(connection.getAsJsonObject("origin").str("code"), connection.getAsJsonObject("destination").str("code"), date)
            .minByOrNull { priceJson(listOf(it), fare, passengers)["totalPrice"] as Double }
    fun askedDate(connection: JsonObject) = connection.str("departureDate")?.take(10)?.let(LocalDate::parse) ?: LocalDate.now().plusDays(1)

    var nextId = 1
    val askedDays = asked.map { connection -> cheapest(connection, askedDate(connection))?.let { nextId++ to it } }
    val days = asked.map { connection ->
        (-3L..3L).map { askedDate(connection).plusDays(it) }.filterNot { it.isBefore(LocalDate.now()) }
            .mapNotNull { day -> cheapest(connection, day)?.let { Triple(day, nextId++, it) } }
    }
    fun connectionProduct(id: Int, flights: List<Flight>) = mapOf(
        "connectionId" to id,
        "commercialCabin" to fare.str("cabin"),
        "commercialCabinLabel" to fare.str("cabinLabel"),
        "fareFamily" to mapOf("code" to fare.str("family"), "commercialLabel" to fare.str("familyLabel"), "hierarchy" to fare.num("hierarchy").toInt()),
        "price" to priceJson(listOf(flights), fare, passengers)
    )
    val products = days.flatMapIndexed { index, list ->
        list.mapNotNull { (_, id, flights) ->
            val legs = askedDays.mapIndexed { other, day -> if (other == index) id to flights else day }
            if (legs.any { it == null }) return@mapNotNull null
            mapOf(
                "price" to priceJson(legs.map { it!!.second }, fare, passengers),
                "connections" to legs.map { connectionProduct(it!!.first, it.second) }
            )
        }
    }
    return ok(mapOf(
        "connections" to days.map { list ->
            list.map { (day, id, flights) -> connectionJson(id, flights) + ("departureDate" to day.toString()) }
        },
        "recommendations" to if (products.isEmpty()) emptyList() else listOf(mapOf("flightProducts" to products)),
        "warnings" to if (products.isEmpty()) listOf(mapOf("code" to 1, "title" to "No flights", "text" to "No flights around the asked dates")) else emptyList()
    ))
}

/** The link a chosen fare gives to the flights of the next connection, while one is left. */
private fun StubServer.nextConnectionLink(offerId: String, legs: Int, fixedLegs: Int): Map<String, Any?> =
    if (fixedLegs < legs) mapOf("upsellOffers" to mapOf("href" to "${baseUrl}travel/offers/v3/next-connection-offers/$offerId")) else emptyMap()

/**
 * The flights of the next connection once a fare is chosen for the ones before: the chosen
 * journeys kept, each journey of the next connection on the asked day offered with them in every
 * fare family of the asked cabin (the chosen one when none is asked), priced for the offer's
 * passengers. Each is a new offer whose branded fares lead on to the connection after.
 */
@Suppress("UNCHECKED_CAST")
private fun StubServer.nextConnectionOffers(offerId: String, departureDate: String?, cabin: String?): StubResponse {
    val offer = data.store("offers")[offerId] as? Map<String, Any?> ?: return error(404, "no such offer $offerId")
    val journeys = offer["journeys"] as List<Pair<Int, List<Flight>>>
    val fixed = offer["fixedLegs"] as? Int ?: 1
    if (fixed >= journeys.size) return error(400, "offer $offerId has no connection left to choose")
    val passengers = offer["passengers"] as List<Pair<String, Int>>
    val next = journeys[fixed].second
    val date = departureDate?.take(10)?.let(LocalDate::parse) ?: next.first().departure.toLocalDate()
    val chosen = journeys.take(fixed)
    var nextId = (journeys.maxOf { it.first }) + 1
    val options = journeys(next.first().leg.str("origin"), next.last().leg.str("destination"), date).map { nextId++ to it }
    val fares = data.table("fares").objects().filter { it.str("cabin") == (cabin ?: offer["cabin"]) }
    val recommendations = fares.map { fare ->
        mapOf("flightProducts" to options.map { option ->
            val legs = chosen + option + journeys.drop(fixed + 1)
            val id = UUID.randomUUID().toString()
            val price = priceJson(legs.map { it.second }, fare, passengers)
            data.store("offers")[id] = mapOf(
                "price" to price, "fareFamily" to fare.str("family"), "cabin" to fare.str("cabin"), "passengers" to passengers, "fare" to fare,
                "journeys" to legs, "fixedLegs" to fixed + 1
            )
            flightProduct(id, price, fare, passengers, legs.take(fixed + 1))
        })
    }.filter { (it["flightProducts"] as List<*>).isNotEmpty() }
    return ok(mapOf(
        "connections" to chosen.map { (id, flights) -> listOf(connectionJson(id, flights)) } + listOf(options.map { (id, flights) -> connectionJson(id, flights) }),
        "recommendations" to recommendations,
        "warnings" to if (options.isEmpty()) listOf(mapOf("code" to 1, "title" to "No flights", "text" to "No flights on the asked date")) else emptyList(),
        "searchMetadata" to mapOf("availableCommercialCabins" to (0..fixed).map { fares.map { f -> f.str("cabin") }.distinct().map { mapOf("code" to it, "label" to it) } })
    ))
}

/**
 * Branded fares for the flights of one offer: the same journeys priced in every fare family of
 * the offer's cabin (or of every cabin when the cabin filter is ignored), lowest family first, the
 * offer's own family marked as recommended. Each is a new offer that can go in a cart. The
 * recommended offer of a fare ([nextFamilyOnly]) is the fare family just above it in its cabin,
 * none above the highest.
 */
@Suppress("UNCHECKED_CAST")
private fun StubServer.upsellOffers(offerId: String, allCabins: Boolean, nextFamilyOnly: Boolean = false): StubResponse {
    val offer = data.store("offers")[offerId] as? Map<String, Any?> ?: return error(404, "no such offer $offerId")
    val journeys = offer["journeys"] as List<Pair<Int, List<Flight>>>
    val passengers = offer["passengers"] as List<Pair<String, Int>>
    val fares = data.table("fares").objects().filter { allCabins || it.str("cabin") == offer["cabin"] }.sortedBy { it.num("hierarchy") }
        .let { all -> if (nextFamilyOnly) all.filter { it.num("hierarchy") > (offer["fare"] as JsonObject).num("hierarchy") }.take(1) else all }
    val products = fares.map { fare ->
        val upsellId = UUID.randomUUID().toString()
        val price = priceJson(journeys.map { it.second }, fare, passengers)
        data.store("offers")[upsellId] = offer + mapOf("price" to price, "fareFamily" to fare.str("family"), "cabin" to fare.str("cabin"), "fare" to fare)
        mapOf(
            "passengers" to passengers.mapIndexed { index, (type, _) -> mapOf("id" to index + 1, "type" to type) },
            "recommendedFare" to (fare.str("family") == offer["fareFamily"]),
            "price" to price,
            "connections" to journeys.map { (id, flights) ->
                mapOf(
                    "connectionId" to id,
                    "numberOfSeatsAvailable" to fare.num("seats").toInt(),
                    "commercialCabin" to fare.str("cabin"),
                    "commercialCabinLabel" to fare.str("cabinLabel"),
                    "fareFamily" to mapOf("code" to fare.str("family"), "commercialLabel" to fare.str("familyLabel"), "hierarchy" to fare.num("hierarchy").toInt()),
                    "price" to priceJson(listOf(flights), fare, passengers),
                    "segments" to flights.map { mapOf("cabinClassCode" to fare.str("cabin"), "sellingClassCode" to fare.str("sellingClass"), "fareBasisCode" to fare.str("fareBasis")) },
                    "_links" to flightDetailsLink(upsellId, id)
                )
            },
            "_links" to mapOf(
                "shoppingCart" to mapOf("href" to "${baseUrl}travel/offers/v3/shopping-carts/$upsellId"),
                "priceDetails" to mapOf("href" to "${baseUrl}travel/offers/v3/price-details/$upsellId"),
                "relatedProducts" to mapOf("href" to "${baseUrl}travel/offers/v3/related-products/$upsellId"),
                "ticketConditions" to mapOf("href" to "${baseUrl}travel/offers/v3/ticket-conditions/$upsellId"),
                "recommendedOffers" to mapOf("href" to "${baseUrl}travel/offers/v3/recommended-offers/$upsellId")
            ) + nextConnectionLink(upsellId, journeys.size, offer["fixedLegs"] as? Int ?: 1)
        )
    }
    return ok(mapOf(
        "recommendations" to listOf(mapOf("flightProducts" to products)),
        "connections" to journeys.map { (id, flights) -> listOf(connectionJson(id, flights)) }
    ))
}

/** The link a connection of an offer gives to its flights' details. */
private fun StubServer.flightDetailsLink(offerId: String, connectionId: Int) =
    mapOf("flightDetails" to mapOf("href" to "${baseUrl}travel/offers/v3/flight-details/$offerId/$connectionId"))

/** The flights of one connection of an offer, as the booking details page shows them. */
@Suppress("UNCHECKED_CAST")
private fun StubServer.flightDetails(offerId: String, connectionId: String): StubResponse {
    val offer = data.store("offers")[offerId] as? Map<String, Any?> ?: return error(404, "no such offer $offerId")
    val (id, flights) = (offer["journeys"] as List<Pair<Int, List<Flight>>>).firstOrNull { it.first.toString() == connectionId }
        ?: return error(404, "offer $offerId has no connection $connectionId")
    return ok(mapOf("connection" to connectionJson(id, flights)))
}

/**
 * The ticket conditions of a fare (an offer of the branded fares, or the cart an order was made
 * from, which the order's itinerary links to): per journey, changing and
 * cancelling as its fare family allows (data/fare_conditions.json: for a fee, free, or not at all)
 * and each passenger's checked baggage; the offer's passengers numbered from 1, the first the
 * primary one.
 */
@Suppress("UNCHECKED_CAST")
private fun StubServer.ticketConditions(offerId: String): StubResponse {
    val offer = (data.store("offers")[offerId] ?: data.store("carts")[offerId]) as? Map<String, Any?> ?: return error(404, "no such offer $offerId")
    val fare = offer["fare"] as JsonObject
    val rules = data.table("fare_conditions").objects().first { it.str("family") == fare.str("family") }
    val passengers = (offer["passengers"] as List<Pair<String, Int>>).flatMap { (type, count) -> List(count) { type } }
    fun condition(title: String, allowed: Boolean, fee: Double?, free: String) = mapOf(
        "label" to title,
        "applicable" to allowed,
        "commercialText" to mapOf("text" to if (!allowed) "Not allowed" else fee?.let { "$CURRENCY %.2f per passenger".format(it) } ?: free),
        "upperPrice" to fee?.let { mapOf("totalPrice" to it, "currency" to CURRENCY) }
    )
    fun fee(name: String) = rules.get(name)?.takeUnless { it.isJsonNull }?.asDouble
    val baggage = mapOf("label" to rules.str("baggage"), "commercialText" to mapOf("text" to rules.str("baggage")))
    return ok(mapOf(
        "passengers" to passengers.mapIndexed { index, type -> mapOf("id" to index + 1, "type" to type, "primaryPassenger" to (index == 0)) },
        "sameConditions" to true,
        "connections" to (offer["journeys"] as List<Pair<Int, List<Flight>>>).map { (_, flights) ->
            mapOf(
                "tripText" to "${airport(flights.first().leg.str("origin"))?.str("cityName")} - ${airport(flights.last().leg.str("destination"))?.str("cityName")}",
                "travelClassText" to fare.str("cabinLabel"),
                "fareFamily" to mapOf("code" to fare.str("family"), "commercialLabel" to fare.str("familyLabel"), "hierarchy" to fare.num("hierarchy").toInt()),
                "conditions" to listOf(
                    mapOf("changeCondition" to condition("Change", true, fee("changeFee"), "Free of charge")),
                    mapOf("cancelCondition" to condition("Cancel", rules.get("refundable").asBoolean, fee("cancelFee"), "Fully refundable"))
                ),
                "conditionsPerPassenger" to passengers.indices.map { mapOf("passengerId" to it + 1, "baggageAllowance" to baggage) }
            )
        }
    ))
}

/**
 * The products sold with one offer: time to think, holding the offer's price for a fee per
 * passenger for up to 72 hours (hub time) and never later than a day before the first flight.
 * An offer leaving sooner gets none. Its cart link books the held offer.
 */
@Suppress("UNCHECKED_CAST")
private fun StubServer.relatedProducts(offerId: String): StubResponse {
    val offer = data.store("offers")[offerId] as? Map<String, Any?> ?: return error(404, "no such offer $offerId")
    val journeys = offer["journeys"] as List<Pair<Int, List<Flight>>>
    val passengers = (offer["passengers"] as List<Pair<String, Int>>).sumOf { it.second }
    val now = LocalDateTime.now(ZoneId.of(HUB_ZONE)).truncatedTo(ChronoUnit.MINUTES)
    val end = minOf(now.plusHours(TIME_TO_THINK_HOURS), journeys.first().second.first().departure.minusDays(1))
    if (!end.isAfter(now)) return ok(mapOf("relatedProducts" to emptyList<Any>()))
    // the held offer: this offer with the hold, whose cart's order asks the hold's fee (createOrder)
    data.store("offers")["$offerId-held"] = offer + ("timeToThink" to mapOf("fee" to money(TIME_TO_THINK_FEE * passengers), "end" to end.format(ISO_MINUTES)))
    return ok(mapOf("relatedProducts" to listOf(mapOf("timeToThinkProduct" to mapOf(
        "price" to mapOf("totalPrice" to money(TIME_TO_THINK_FEE * passengers), "displayPrice" to money(TIME_TO_THINK_FEE * passengers), "currency" to CURRENCY, "displayType" to "TOTAL"),
        "endDateTime" to end.format(ISO_MINUTES),
        "timeToThinkHours" to Duration.between(now, end).toHours().toInt(),
        "timeZoneReference" to HUB_ZONE,
        "_links" to mapOf("shoppingCart" to mapOf("href" to "${baseUrl}travel/offers/v3/shopping-carts/$offerId-held"))
    )))))
}

/**
 * The price details of a fare (an offer of the branded fares): its total, then the fare and the
 * taxes apart, each per passenger, the passengers numbered from 0 in the order they were asked.
 */
@Suppress("UNCHECKED_CAST")
private fun StubServer.priceDetails(offerId: String): StubResponse {
    val offer = data.store("offers")[offerId] as? Map<String, Any?> ?: return error(404, "no such offer $offerId")
    val price = offer["price"] as Map<String, Any?>
    val perType = (price["pricePerPassengerTypes"] as List<Map<String, Any?>>).associateBy { it["passengerType"] as String }
    // One entry per passenger: (index, type, fare, taxes).
    val passengers = (offer["passengers"] as List<Pair<String, Int>>).flatMap { (type, count) -> List(count) { type } }
        .mapIndexed { index, type -> listOf(index, type, perType.getValue(type)["fare"] as Double, perType.getValue(type)["taxes"] as Double) }
    fun total(amountOf: (List<Any>) -> Double) = mapOf(
        "currency" to price["currency"],
        "amount" to money(passengers.sumOf(amountOf)),
        "pricePerPassenger" to passengers.map { mapOf("passengerIndex" to it[0], "passengerType" to it[1], "amount" to money(amountOf(it))) }
    )
    return ok(mapOf("priceDetails" to mapOf(
        "totals" to listOf(total { (it[2] as Double) + (it[3] as Double) }),
        "priceCategories" to listOf(
            mapOf("code" to "FARE", "label" to "Ticket price", "totals" to listOf(total { it[2] as Double })),
            mapOf("code" to "TAXES", "label" to "Taxes and surcharges", "totals" to listOf(total { it[3] as Double }))
        )
    )))
}

// ---- upgrades: a booked journey (data/reservations.json, its flights in data/flightstatus.json)
// offered in its booked cabin and in each cabin above it (data/fares.json, the lowest fare family
// of the cabin), priced as the fare difference for the booking's passengers; a chosen upgrade is an
// offer like those of a search, so its cart makes an (unpaid) order.

private const val MILES_PER_EURO = 100

private val BOOKED_PASSENGER_TYPES = mapOf("ADULT" to "ADT", "YOUTH" to "YTH", "CHILD" to "CHD", "INFANT" to "INF")

/** A booking's journeys as flights, the fare each journey was booked in, and its passengers by type. */
private class BookedTrip(val bookingCode: String, val journeys: List<List<Flight>>, val fares: List<JsonObject>, val passengers: List<Pair<String, Int>>)

/**
 * A booking's journeys (data/reservations.json) as flights of the flight status schedule, each
 * leaving when the reservation server says it does, a leg that names no day today.
 */
private fun StubServer.bookedJourneys(booking: JsonObject): List<List<Flight>> {
    val schedule = data.table("flightstatus").objects()
    return booking.getAsJsonArray("journeys").map { journey ->
        journey.objects().map { leg ->
            val flight = schedule.first { it.str("carrierCode") + it.str("flightNumber") == leg.str("flight") }
            val leaves = if (listOf("date", "departsInMinutes", "departsInDays").any(leg::has)) departure(leg).toLocalDateTime()
                else LocalDate.now().atTime(LocalTime.parse(flight.str("departure")))
            Flight(JsonObject().apply {
                addProperty("carrier", flight.str("carrierCode")); addProperty("number", flight.str("flightNumber"))
                addProperty("origin", flight.str("origin")); addProperty("destination", flight.str("destination"))
                addProperty("minutes", flight.num("durationMinutes")); addProperty("equipment", flight.str("aircraft"))
            }, leaves)
        }
    }
}

private fun StubServer.bookedTrip(bookingCode: String?): BookedTrip? {
    val booking = data.table("reservations").objects().firstOrNull { it.str("bookingCode") == bookingCode } ?: return null
    val fares = data.table("fares").objects().sortedBy { it.num("hierarchy") }
    val legs = booking.getAsJsonArray("journeys").map { it.objects() }
    val journeys = bookedJourneys(booking)
    // The fare of a journey is the one of its first flight's selling class; an unknown class counts as the lowest fare.
    val booked = legs.map { journey -> fares.firstOrNull { it.str("sellingClass") == journey.first().str("sellingClass") } ?: fares.first() }
    val passengers = booking.getAsJsonArray("passengers").objects()
        .groupingBy { BOOKED_PASSENGER_TYPES[it.str("type")] ?: "ADT" }.eachCount().toList()
    return BookedTrip(booking.str("bookingCode")!!, journeys, booked, passengers)
}

/** What moving each journey (by index) to its fare costs over its booked fare: the fare difference per passenger, no new taxes. */
@Suppress("UNCHECKED_CAST")
private fun StubServer.upgradePrice(trip: BookedTrip, upgrades: List<Pair<Int, JsonObject>>): Map<String, Any?> {
    fun fareOf(index: Int, fare: JsonObject, type: String) =
        (priceJson(listOf(trip.journeys[index]), fare, listOf(type to 1))["pricePerPassengerTypes"] as List<Map<String, Any?>>).single()["fare"] as Double
    val perType = trip.passengers.map { (type, count) ->
        Triple(type, count, money(upgrades.sumOf { (index, fare) -> maxOf(0.0, fareOf(index, fare, type) - fareOf(index, trip.fares[index], type)) }))
    }
    return mapOf(
        "totalPrice" to money(perType.sumOf { it.third * it.second }),
        "displayPrice" to money(perType.sumOf { it.third * it.second }),
        "totalTaxes" to 0.0,
        "currency" to CURRENCY,
        "displayType" to "TOTAL",
        "pricePerPassengerTypes" to perType.map { (type, _, fareAmount) -> mapOf("passengerType" to type, "fare" to fareAmount, "taxes" to 0.0) }
    )
}

private fun milesOf(price: Map<String, Any?>) = mapOf("totalPrice" to ((price["totalPrice"] as Double) * MILES_PER_EURO).roundToInt().toDouble(), "currency" to "MILES")

/** The search context of an upgrade paid with miles: a profile id for the booking, valid half an hour. */
private fun StubServer.upgradeSearchContext(request: JsonObject): StubResponse {
    val trip = bookedTrip(request.str("reservationId")) ?: return error(404, "no reservation ${request.str("reservationId")}")
    return ok(mapOf("profileId" to "upgrade-${trip.bookingCode}",
        "profileIdExpiryDateTime" to LocalDateTime.now().plusMinutes(30).format(ISO_MINUTES)))
}

/**
 * The cabins the focused journey (0 = the first) of a booking can be flown in: its booked cabin
 * (marked highestPriority, at no cost) and each cabin above it. Each upgrade is a new offer with its
 * cart, whose order link makes the order; on the first journey of a round trip, its next-upgrade
 * link offers the second journey with it.
 */
private fun StubServer.upgradeOffers(request: JsonObject, miles: Boolean): StubResponse {
    val trip = bookedTrip(request.str("reservationId")) ?: return error(404, "no reservation ${request.str("reservationId")}")
    val focused = request.get("focusedConnection")?.asInt ?: 0
    if (focused !in trip.journeys.indices) return error(400, "no connection $focused in ${trip.bookingCode}")
    return upgradeAnswer(trip, emptyList(), focused, miles)
}

/** After an upgrade of the first journey is chosen: the second journey's cabins, bought together with it. */
@Suppress("UNCHECKED_CAST")
private fun StubServer.nextUpgradeOffers(offerId: String): StubResponse {
    val offer = data.store("offers")[offerId] as? Map<String, Any?> ?: return error(404, "no such offer $offerId")
    val trip = bookedTrip(offer["upgradeOf"] as? String) ?: return error(404, "offer $offerId is no upgrade")
    val chosen = offer["upgraded"] as List<Pair<Int, JsonObject>>
    val next = chosen.maxOf { it.first } + 1
    if (next !in trip.journeys.indices) return error(404, "no connection after ${next - 1}")
    return upgradeAnswer(trip, chosen, next, offer["miles"] == true)
}

private fun StubServer.upgradeAnswer(trip: BookedTrip, chosen: List<Pair<Int, JsonObject>>, focused: Int, miles: Boolean): StubResponse {
    val fares = data.table("fares").objects().sortedBy { it.num("hierarchy") }
    val booked = trip.fares[focused]
    // The booked fare, then the lowest fare family of each cabin above the booked one.
    val cabins = listOf(booked) + fares.filter { it.num("hierarchy") > booked.num("hierarchy") && it.str("cabin") != booked.str("cabin") }
        .distinctBy { it.str("cabin") }
    val products = cabins.map { fare ->
        val current = fare === booked
        val upgraded = chosen + listOfNotNull((focused to fare).takeUnless { current })
        val connectionPrice = upgradePrice(trip, listOf(focused to fare))
        // The product's price is that of every upgrade its cart holds (an earlier journey's too).
        val price = if (upgraded.isEmpty()) connectionPrice else upgradePrice(trip, upgraded)
        val links = mutableMapOf<String, Any?>()
        if (upgraded.isNotEmpty()) {
            val offerId = UUID.randomUUID().toString()
            data.store("offers")[offerId] = mapOf(
                "journeys" to upgraded.map { (index, _) -> index + 1 to trip.journeys[index] },
                "passengers" to trip.passengers, "price" to price, "fareFamily" to fare.str("family"), "cabin" to fare.str("cabin"),
                "fare" to fare, "upgradeOf" to trip.bookingCode, "upgraded" to upgraded, "miles" to miles)
            // The upgrade's cart is made with it: the upgrade flow reads the cart (and its order link) back by this link.
            val cartId = UUID.randomUUID().toString()
            data.store("carts")[cartId] = data.store("offers").getValue(offerId)
            links["shoppingCart"] = mapOf("href" to "${baseUrl}travel/offers/v3/shopping-carts/$cartId")
            if (focused + 1 in trip.journeys.indices) links["upgradeOffers"] = mapOf("href" to "${baseUrl}travel/offers/v3/upgrade-offers/$offerId")
        }
        mapOf(
            "passengers" to trip.passengers.mapIndexed { index, (type, _) -> mapOf("id" to index + 1, "type" to type) },
            "price" to price,
            "priceInMiles" to if (miles) milesOf(price) else null,
            "connections" to listOf(mapOf(
                "connectionId" to focused,
                "numberOfSeatsAvailable" to fare.num("seats").toInt(),
                "commercialCabin" to fare.str("cabin"),
                "commercialCabinLabel" to fare.str("cabinLabel"),
                "fareFamily" to mapOf("code" to fare.str("family"), "commercialLabel" to fare.str("familyLabel"), "hierarchy" to fare.num("hierarchy").toInt()),
                "price" to connectionPrice,
                "priceInMiles" to if (miles) milesOf(connectionPrice) else null,
                "segments" to trip.journeys[focused].map {
                    mapOf("cabinClassCode" to fare.str("cabin"), "sellingClassCode" to fare.str("sellingClass"), "fareBasisCode" to fare.str("fareBasis"),
                        "commercialCabinLabel" to fare.str("cabinLabel"), "highestPriority" to current)
                }
            )),
            "_links" to links
        )
    }
    return ok(mapOf(
        "recommendations" to listOf(mapOf("flightProducts" to products)),
        "connections" to trip.journeys.mapIndexed { index, flights -> listOf(connectionJson(index, flights)) }
    ))
}

/** A cart holding one priced offer of an earlier search; its link leads to making an order. */
private fun StubServer.addOfferToCart(offerId: String): StubResponse {
    val offer = data.store("offers")[offerId] ?: return error(404, "no such offer $offerId")
    val cartId = UUID.randomUUID().toString()
    data.store("carts")[cartId] = offer
    return ok(cartJson(cartId, offerId))
}

private fun StubServer.cartJson(cartId: String, offerId: String?) = mapOf(
    "cartId" to cartId,
    "resourceId" to offerId,
    "_links" to mapOf(
        "order" to mapOf("href" to "${baseUrl}travel/orders?cartId=$cartId"),
        // the name the booking flow reads the order link by; its conversationStateId goes with the passenger fields
        "orderapi" to mapOf("href" to "${baseUrl}travel/orders?cartId=$cartId&conversationStateId=$cartId")
    )
)

/**
 * A cart made earlier, read back by its id (the upgrade flow passes the cart's whole link, whose last
 * segment is the id). An offer's own cart link (a fare's shoppingCart, ending in the offer id), as the
 * passenger details page reads it, gives a new cart holding that offer.
 */
private fun StubServer.shoppingCart(cartRef: String): StubResponse {
    val cartId = cartRef.substringAfterLast('/')
    if (data.store("carts")[cartId] == null && data.store("offers")[cartId] != null) return addOfferToCart(cartId)
    val cart = data.store("carts")[cartId] ?: return error(404, "no such cart $cartId")
    return ok(cartJson(cartId, data.store("offers").entries.firstOrNull { it.value === cart }?.key))
}

/** The cabins the fares of a booking flow are sold in, lowest fare family first. */
private fun StubServer.cabinNames(bookingFlow: String?): StubResponse {
    if (bookingFlow !in listOf("LEISURE", "CORPORATE", "REWARD")) return error(400, "unknown booking flow $bookingFlow")
    return ok(mapOf("cabins" to data.table("fares").objects().sortedBy { it.num("hierarchy") }.mapNotNull { it.str("cabinLabel") }.distinct()))
}

/**
 * An order made from a cart (`?cartId=`): the cart's flights and prices, a new booking code and
 * passenger ids, status unpaid. Kept until deleted.
 */
@Suppress("UNCHECKED_CAST")
private fun StubServer.createOrder(req: StubRequest): StubResponse {
    // a held booking's checkout asks its order by booking code (pnr), kept with the orders under it (ReservationRoutes)
    val cartId = req.query["cartId"] ?: return (req.json() as? JsonObject)?.str("pnr")?.let { orderAnswer(it) } ?: ancillaryCartOrder(req)
    val cart = data.store("carts")[cartId] as? Map<String, Any?> ?: return error(404, "no such cart $cartId")
    val orderId = UUID.randomUUID().toString()
    val bookingCode = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[(orderId.hashCode() ushr (it * 4) and 31)] }.joinToString("")
    val passengers = (cart["passengers"] as List<Pair<String, Int>>).flatMap { (type, count) -> List(count) { type } }
    val journeys = cart["journeys"] as List<Pair<Int, List<Flight>>>
    val price = cart["price"] as Map<String, Any?>
    val hold = cart["timeToThink"] as Map<String, Any?>? // a held offer's cart (relatedProducts)
    var segmentNumber = 0 // the order's segments are numbered 1.. across its journeys, as the shop's are
    data.store("reservations")[bookingCode] = mapOf("orderId" to orderId, "journeys" to journeys, "passengers" to passengers)
    // the booking flow opens the order's ancillary shop under the conversation state id of its order link: the cart
    data.store("reservations")[cartId] = data.store("reservations").getValue(bookingCode)
    data.store("orders")[orderId] = mapOf(
        "orderId" to orderId,
        "channel" to req.headers["afkl-travel-channel"],
        "country" to req.headers["afkl-travel-country"],
        "totalPrice" to mapOf("amount" to price["totalPrice"], "currencyCode" to price["currency"]),
        "paymentPrice" to mapOf("amount" to (hold?.get("fee") ?: price["totalPrice"]), "currencyCode" to price["currency"]),
        // the fare's ticket conditions, which checkout and the upgrade's summary read from the order's terms
        "termsAndConditions" to mapOf("_links" to mapOf("ticketConditions" to mapOf("href" to "${baseUrl}travel/offers/v3/ticket-conditions/$cartId"))),
        "productList" to mapOf("flightProduct" to mapOf(
            "price" to mapOf("amount" to price["totalPrice"], "currencyCode" to price["currency"]),
            "paymentPrice" to mapOf("amount" to price["totalPrice"], "currencyCode" to price["currency"]),
            "status" to "UNPAID",
            "pricesPerPassenger" to (price["pricePerPassengerTypes"] as List<Map<String, Any?>>).map {
                mapOf("passengerType" to it["passengerType"],
                    "fare" to mapOf("amount" to it["fare"], "currencyCode" to price["currency"]),
                    "totalTaxes" to mapOf("amount" to it["taxes"], "currencyCode" to price["currency"]))
            },
            "reservation" to mapOf(
                "bookingCode" to bookingCode,
                "passengers" to passengers.mapIndexed { index, type -> mapOf("passengerId" to "${index + 1}", "passengerType" to type, "travelling" to true) },
                "itinerary" to mapOf(
                    "type" to if (journeys.size == 1) "ONE_WAY" else "MULTIPLE",
                    "_links" to mapOf("ticketConditions" to mapOf("href" to "${baseUrl}travel/offers/v3/ticket-conditions/$cartId")),
                    "connections" to journeys.map { (id, flights) ->
                        mapOf(
                            "connectionId" to "$id",
                            "origin" to station(flights.first().leg.str("origin")!!),
                            "destination" to station(flights.last().leg.str("destination")!!),
                            "fareFamily" to mapOf("name" to cart["fareFamily"]),
                            "segments" to flights.map { f ->
                                mapOf(
                                    "segmentId" to "${++segmentNumber}",
                                    "departFrom" to station(f.leg.str("origin")!!),
                                    "arriveOn" to station(f.leg.str("destination")!!),
                                    "marketingFlight" to mapOf(
                                        "number" to f.leg.str("number"),
                                        "carrier" to mapOf("code" to f.leg.str("carrier")),
                                        "operatingFlight" to mapOf(
                                            "departureDateTime" to f.departure.format(ISO_MINUTES),
                                            "arrivalDateTime" to f.arrival.format(ISO_MINUTES)
                                        )
                                    )
                                )
                            }
                        )
                    }
                )
            )
        )) + hold?.let { mapOf("timeToThinkProduct" to mapOf("paymentPrice" to mapOf("amount" to it["fee"], "currencyCode" to price["currency"]),
            "status" to "UNPAID", "endDateTime" to it["end"], "perPassenger" to false)) }.orEmpty()
    )
    return orderAnswer(orderId)
}

/** Where an order lists an ancillary cart's product, by the shop's product class: its group and product type. */
private val ORDER_GROUPS = mapOf(
    "seat" to ("seatProducts" to "SEAT_PRODUCT"), "luggage" to ("baggageProducts" to "BAGGAGE_PRODUCT"),
    "lounge" to ("loungeProducts" to "LOUNGE_PRODUCT"), "meal" to ("mealProducts" to "MEAL_PRODUCT"),
    "environmental" to ("environmentalProducts" to "ENVIRONMENTAL_PRODUCT"), "Reforestation" to ("reforestationProducts" to "REFORESTATION_PRODUCT"),
    "Connectivity" to ("connectivityProducts" to "CONNECTIVITY_PRODUCT"), "Conciergerie" to ("conciergerieProducts" to "CONCIERGERIE_PRODUCT"),
    "ChangeMyTrip" to ("changeMyTripProducts" to "CHANGEMYTRIP_PRODUCT"), "specialServiceRequest" to ("specialServices" to "SSR")
)

/**
 * The order of a booking's ancillary cart, made at the cart's checkout link (the body's
 * conversationStateId names the shop): the cart's products in their groups at the cart's prices,
 * each unpaid; the total counts every product, also one of a class no group lists. In the booking
 * flow (the shop of a flight cart, see createOrder) it is the flight's order with the cart's
 * products, none too. Kept until deleted.
 */
@Suppress("UNCHECKED_CAST")
private fun StubServer.ancillaryCartOrder(req: StubRequest): StubResponse {
    val shopId = (req.json() as? JsonObject)?.str("conversationStateId") ?: return error(400, "an order is made from a cart: cartId or conversationStateId is missing")
    val products = (data.store("ancillaryCarts")[shopId] as Map<String, Map<String, Any?>>?)?.values.orEmpty()
    val flightOrder = data.store("carts")[shopId]?.let { (data.store("reservations")[shopId] as Map<String, Any?>?)?.get("orderId") }
        ?.let { data.store("orders")[it] as Map<String, Any?>? }.orEmpty()
    if (products.isEmpty() && flightOrder.isEmpty()) return error(400, "the cart of $shopId is empty")
    fun amountOf(product: Map<String, Any?>) = ((product["prices"] as List<Map<String, Any?>>).firstOrNull()?.get("amount") as Number?)?.toDouble() ?: 0.0
    val flightAmount = ((flightOrder["totalPrice"] as Map<String, Any?>?)?.get("amount") as Number?)?.toDouble() ?: 0.0
    val total = mapOf("amount" to money(flightAmount + products.sumOf(::amountOf)), "currencyCode" to CURRENCY)
    // a held flight order asks the hold's fee, with the products
    val fee = (((flightOrder["productList"] as Map<String, Any?>?)?.get("timeToThinkProduct") as Map<String, Any?>?)?.get("paymentPrice") as Map<String, Any?>?)?.get("amount") as Double?
    val orderId = UUID.randomUUID().toString()
    data.store("orders")[orderId] = flightOrder + mapOf(
        "orderId" to orderId,
        "channel" to req.headers["afkl-travel-channel"],
        "country" to req.headers["afkl-travel-country"],
        "totalPrice" to total,
        "paymentPrice" to (fee?.let { mapOf("amount" to money(it + products.sumOf(::amountOf)), "currencyCode" to CURRENCY) } ?: total),
        "productList" to (flightOrder["productList"] as Map<String, Any?>?).orEmpty() + products.filter { it["productClass"] in ORDER_GROUPS }.groupBy { ORDER_GROUPS.getValue(it["productClass"] as String) }
            .entries.associate { (group, ofGroup) ->
                group.first to ofGroup.map {
                    mapOf("productType" to group.second, "code" to it["code"], "name" to it["name"], "status" to "UNPAID",
                        "price" to mapOf("amount" to amountOf(it), "currencyCode" to CURRENCY),
                        "paymentPrice" to mapOf("amount" to amountOf(it), "currencyCode" to CURRENCY),
                        "boughtAllowance" to if (it["productClass"] == "luggage") it["amount"] else null,
                        "passenger" to it["passenger"], "segment" to it["segment"], "connection" to it["connection"])
                }
            }
    )
    return orderAnswer(orderId)
}

private fun StubServer.orderAnswer(orderId: String): StubResponse {
    val order = data.store("orders")[orderId] ?: return error(404, "no such order $orderId")
    return ok(mapOf(
        "order" to order,
        "_links" to mapOf(
            "self" to mapOf("href" to "${baseUrl}travel/orders/v2/$orderId"),
            "payment" to mapOf("href" to "${baseUrl}travel/payments/v2/$orderId/payment"),
            "paymentOptions" to mapOf("href" to "${baseUrl}travel/payments/v2/$orderId/options"),
            "paymentOptionsv2" to mapOf("href" to "${baseUrl}travel/payments/v2/$orderId/options"),
            "passengerFieldsv2" to mapOf("href" to "${baseUrl}travel/orders/v2/$orderId/passenger-fields")
        )
    ))
}

/**
 * The details form of an order's passengers: per passenger a schema of names and title (and a birth
 * date for children and infants, bounded by the travel date; for adults an optional frequent-flyer
 * programme of data/loyalty_programs.json and number), the first passenger (the booker) also
 * e-mail and phone; the titles and programmes offered come with the value lists.
 */
@Suppress("UNCHECKED_CAST")
private fun StubServer.passengerFields(orderId: String): StubResponse {
    val order = data.store("orders")[orderId] as? Map<String, Any?> ?: return error(404, "no such order $orderId")
    val reservation = (order["productList"] as Map<String, Any?>)["flightProduct"].let { it as Map<String, Any?> }["reservation"] as Map<String, Any?>
    val passengers = reservation["passengers"] as List<Map<String, Any?>>
    val names = mapOf("type" to "string", "minLength" to 1, "maxLength" to 30, "pattern" to "^[A-Za-z' -]+$")
    val programmes = data.table("loyalty_programs").map { it.asJsonObject }
    return ok(mapOf(
        "passengerFields" to mapOf(
            "passengers" to passengers.mapIndexed { index, passenger ->
                val type = passenger["passengerType"] as String
                val young = type == "CHD" || type == "INF"
                val personal = mutableMapOf<String, Any?>(
                    "title" to mapOf("type" to "string", "title" to "Title", "enum" to listOf("MR", "MRS")),
                    "firstName" to names + ("title" to "First name"),
                    "lastName" to names + ("title" to "Last name"))
                if (young) personal["dateOfBirth"] = mapOf("type" to "string", "title" to "Date of birth",
                    "formatMinimum" to java.time.LocalDate.now().minusYears(if (type == "INF") 2 else 12).toString(),
                    "formatMaximum" to java.time.LocalDate.now().toString())
                val required = personal.keys.toList()
                if (!young) {
                    personal["frequentFlyerProgram"] = mapOf("type" to "string", "title" to "Frequent flyer programme", "enum" to programmes.map { it["code"].asString })
                    personal["frequentFlyerNumber"] = mapOf("type" to "string", "title" to "Frequent flyer number", "minLength" to 6, "maxLength" to 12, "pattern" to "^[A-Za-z0-9]{6,12}$")
                }
                mapOf(
                    "passengerId" to passenger["passengerId"], "passengerType" to type, "label" to "Passenger ${index + 1}",
                    "booker" to (index == 0),
                    "personalDetails" to mapOf("schema" to mapOf("properties" to personal, "required" to required)),
                    "contactDetails" to if (index == 0) mapOf("schema" to mapOf(
                        "properties" to mapOf(
                            "emailAddress" to mapOf("type" to "string", "title" to "E-mail", "maxLength" to 60, "pattern" to "^[^@ ]+@[^@ ]+$"),
                            "phoneNumberFirst" to mapOf("type" to "string", "title" to "Phone", "minLength" to 6, "maxLength" to 15, "pattern" to "^[0-9]+$")),
                        "required" to listOf("emailAddress", "phoneNumberFirst"))) else null
                )
            },
            "inputFieldValueLists" to listOf(mapOf("code" to "title", "values" to listOf(
                mapOf("value" to "MR", "name" to "Mr"), mapOf("value" to "MRS", "name" to "Mrs"))),
                mapOf("code" to "frequentFlyerProgram", "values" to programmes.map { mapOf("value" to it["code"].asString, "name" to it["name"].asString) }))
        ),
        "_links" to mapOf("order" to mapOf("href" to "${baseUrl}travel/orders/v2/$orderId"),
            "passengers" to mapOf("href" to "${baseUrl}travel/orders/v2/$orderId/passengers"))
    ))
}

/**
 * The filled details form of an order's passengers: each passenger's personal and contact details,
 * as sent, go into the order's reservation; the answer links on to the order and its payment options.
 */
@Suppress("UNCHECKED_CAST")
private fun StubServer.fillPassengers(orderId: String, request: JsonObject): StubResponse {
    val order = data.store("orders")[orderId] as? Map<String, Any?> ?: return error(404, "no such order $orderId")
    val filled = request.getAsJsonArray("passengers")?.objects().orEmpty().associateBy { it.str("passengerId") }
    val flightProduct = (order["productList"] as Map<String, Any?>)["flightProduct"] as Map<String, Any?>
    val reservation = flightProduct["reservation"] as Map<String, Any?>
    val passengers = (reservation["passengers"] as List<Map<String, Any?>>).map { passenger ->
        val details = filled[passenger["passengerId"] as String] ?: return@map passenger
        passenger + mapOf("personalDetails" to details.get("personalDetails"), "contactDetails" to details.get("contactDetails"))
    }
    data.store("orders")[orderId] = order + ("productList" to (order["productList"] as Map<String, Any?>) + mapOf(
        "flightProduct" to flightProduct + ("reservation" to reservation + ("passengers" to passengers))))
    return ok(mapOf("_links" to mapOf(
        "order" to mapOf("href" to "${baseUrl}travel/orders/v2/$orderId"),
        "paymentOptions" to mapOf("href" to "${baseUrl}travel/payments/v2/$orderId/options"))))
}

/** What the buyer chose before paying an order: a share of the price in miles, a discount code, vouchers. */
private class PaymentChoices {
    var milesShare = 0
    var discountCode: String? = null
    val vouchers = mutableListOf<String>()
}

/** The choices made for a stored order, or null when there is no such order. */
private fun StubServer.paymentChoices(orderId: String): PaymentChoices? =
    if (data.store("orders")[orderId] == null) null
    else data.store("payment-choices").getOrPut(orderId) { PaymentChoices() } as PaymentChoices

/** The records of one kind in data/payment_options.json (payment methods, cards asking for 3-D Secure, the miles account, vouchers, discount codes). */
private fun StubServer.paymentData(kind: String) = data.table("payment_options").objects().filter { it.str("kind") == kind }

/** An order's price after its discount code, in cash and in miles for a share of it paid with miles. */
private class OrderPrice(total: Double, discountPercentage: Double, val currency: Any?) {
    val discount = money(total * discountPercentage / 100)
    private val discounted = total - discount
    fun cash(milesShare: Int) = money(discounted * (100 - milesShare) / 100)
    fun miles(milesShare: Int) = (discounted * milesShare / 100 * MILES_PER_EURO).roundToInt().toLong()
    fun of(amount: Double) = mapOf("amount" to amount, "currencyCode" to currency)
}

/** What is left to pay in cash: the price less its discount and the share paid with miles, less the vouchers applied. */
private fun StubServer.leftToPay(orderId: String): Double {
    val choices = paymentChoices(orderId) ?: return 0.0
    val vouchers = choices.vouchers.sumOf { number -> paymentData("voucher").single { it.str("number") == number }.num("value") }
    return money(maxOf(0.0, orderPrice(orderId).cash(choices.milesShare) - vouchers))
}

@Suppress("UNCHECKED_CAST")
private fun StubServer.orderPrice(orderId: String): OrderPrice {
    val total = (data.store("orders").getValue(orderId) as Map<String, Any?>)["totalPrice"] as Map<String, Any?>
    val discount = paymentChoices(orderId)?.discountCode?.let { code -> paymentData("discount").single { it.str("code") == code }.num("percentage") }
    return OrderPrice(total["amount"] as Double, discount ?: 0.0, total["currencyCode"])
}

/**
 * What is left to pay on an order (nothing is ever paid here: its price, less the discount code,
 * the share paid with miles and the vouchers applied) and the ways offered: the cards, as the "CC"
 * group the app's card form (the DCP page) takes, with that form's session, and the other methods
 * of data/payment_options.json; the miles account's offer (the shares of the price it can pay, as
 * the flight product's options), the vouchers applied and the form for another, and the discount
 * code applied or its form.
 */
private fun StubServer.paymentOptions(orderId: String): StubResponse {
    val choices = paymentChoices(orderId) ?: return error(404, "no such order $orderId")
    val price = orderPrice(orderId)
    val vouchers = choices.vouchers.map { number -> paymentData("voucher").single { it.str("number") == number } }
    val remaining = price.of(leftToPay(orderId))
    val payments = "${baseUrl}travel/payments/v2/$orderId"
    val account = paymentData("miles").single()
    val milesShares = account.getAsJsonArray("shares").map { it.asInt }.filter { price.miles(it) <= account.get("balance").asLong }
    return ok(mapOf(
        "remainingAmount" to remaining,
        "paymentGroups" to listOf(mapOf("code" to "CC", "label" to "Card", "amadeusCheckoutId" to "checkout-$orderId",
            "amadeusEnvironment" to "stub", "paymentMethods" to listOf(
            card("VI", "Visa", remaining), card("CA", "Mastercard", remaining)
        ))) + paymentData("method").groupBy { it.str("group") }.map { (group, methods) ->
            mapOf("code" to group, "label" to methods.first().str("groupLabel"), "paymentMethods" to methods.map {
                mapOf("code" to it.str("code"), "label" to it.str("label"), "labelKey" to it.str("labelKey"), "amount" to remaining)
            })
        },
        "miles" to mapOf("membership" to account.str("membership"), "balance" to account.get("balance").asLong,
            "amount" to price.miles(choices.milesShare),
            "products" to listOf(mapOf("productType" to "AIR_PRODUCT", "selectedLoyaltyPercentage" to choices.milesShare,
                "options" to milesShares.map { share ->
                    mapOf("price" to price.of(price.cash(share)), "loyaltyPrice" to mapOf("amount" to price.miles(share)), "loyaltyPercentage" to share)
                }))),
        "vouchers" to vouchers.map {
            mapOf("identity" to it.str("number"), "number" to it.str("number"), "label" to "E-voucher", "value" to price.of(it.num("value")),
                "expiryDate" to it.str("expiryDate"), "_links" to mapOf("delete" to mapOf("href" to "$payments/vouchers")))
        } + listOf(mapOf("label" to "E-voucher", "maximumNumber" to 3,
            "schema" to mapOf("properties" to mapOf("number" to mapOf("type" to "string", "minLength" to 13, "maxLength" to 13, "pattern" to "^(074)[0-9]{10}$")),
                "required" to listOf("number")),
            "_links" to mapOf("add" to mapOf("href" to "$payments/vouchers")))),
        "discountCode" to if (choices.discountCode != null) mapOf("code" to choices.discountCode, "label" to "Discount code",
            "value" to price.of(price.discount), "_links" to mapOf("delete" to mapOf("href" to "$payments/discount-code")))
        else mapOf("label" to "Discount code",
            "schema" to mapOf("properties" to mapOf("code" to mapOf("type" to "string", "minLength" to 6, "maxLength" to 12, "pattern" to "^[A-Z0-9]{6,12}$")),
                "required" to listOf("code")),
            "_links" to mapOf("add" to mapOf("href" to "$payments/discount-code"))),
        "_links" to mapOf("order" to mapOf("href" to "${baseUrl}travel/orders/v2/$orderId"),
            "pay" to mapOf("href" to "$payments/pay"))
    ))
}

/**
 * A card of the "CC" group: its scheme as the card form's page names a card by its bin (vendor code,
 * a credit card), and the billing address a card issued in the US or Canada must give (address
 * verification), each field required on that condition of the card's bin.
 */
private fun card(code: String, label: String, amount: Any) = mapOf("code" to code, "vendorCode" to code, "typeCard" to "CREDIT",
    "label" to label, "amount" to amount, "billingDetails" to mapOf("schema" to mapOf("properties" to
        listOf("address" to "Street and number", "zipCode" to "Postcode", "city" to "City").associate { (name, title) ->
            name to mapOf("type" to "string", "title" to title, "maxLength" to 60,
                "conditionalRequired" to listOf(mapOf("field" to "paymentMethod.cardDetails.issuingCountry", "value" to "US;CA")))
        })))

/** The share of the price the buyer pays with miles (the flight product's loyalty percentage): one the account can pay. */
private fun StubServer.payPartWithMiles(orderId: String, request: JsonElement): StubResponse {
    val choices = paymentChoices(orderId) ?: return error(404, "no such order $orderId")
    val products = request.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonObject("miles")?.getAsJsonArray("products")?.objects().orEmpty()
    val share = products.firstOrNull { it.str("productType") == "AIR_PRODUCT" }?.get("selectedLoyaltyPercentage")?.asInt ?: 0
    val account = paymentData("miles").single()
    if (share != 0 && (share !in account.getAsJsonArray("shares").map { it.asInt } || orderPrice(orderId).miles(share) > account.get("balance").asLong)) {
        return error(400, "the miles account cannot pay $share% of this order")
    }
    choices.milesShare = share
    return paymentOptions(orderId)
}

/** A discount code of data/payment_options.json takes its percentage off the price; another is refused with its reason. */
private fun StubServer.applyDiscountCode(orderId: String, request: JsonElement): StubResponse {
    val choices = paymentChoices(orderId) ?: return error(404, "no such order $orderId")
    val code = request.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonObject("discountCode")?.str("code")
    if (paymentData("discount").none { it.str("code") == code }) {
        return StubResponse(400, gson.toJson(mapOf("_errors" to listOf(mapOf("code" to "DISCOUNT_CODE_INVALID", "description" to "unknown discount code")),
            "discountCode" to mapOf("code" to code, "reasonLabel" to "This discount code is not valid"))))
    }
    choices.discountCode = code
    return paymentOptions(orderId)
}

/** Vouchers of data/payment_options.json pay their value (up to three on an order); another number is refused with its reason. */
private fun StubServer.applyVouchers(orderId: String, request: JsonElement): StubResponse {
    val choices = paymentChoices(orderId) ?: return error(404, "no such order $orderId")
    val numbers = request.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("vouchers")?.objects().orEmpty().mapNotNull { it.str("number") }
    val refused = numbers.filter { number -> number in choices.vouchers || paymentData("voucher").none { it.str("number") == number } }
    if (numbers.isEmpty() || refused.isNotEmpty() || choices.vouchers.size + numbers.size > 3) {
        return StubResponse(400, gson.toJson(mapOf("_errors" to listOf(mapOf("code" to "VOUCHER_INVALID", "description" to "voucher refused")),
            "vouchers" to (refused.ifEmpty { numbers }).map { mapOf("number" to it, "reasonLabel" to "This voucher cannot be used") })))
    }
    choices.vouchers += numbers
    return paymentOptions(orderId)
}

/**
 * A payment asked for an order, with the method chosen (none when nothing is left to pay). A card
 * is taken in without a further step, unless data/payment_options.json names it for 3-D Secure: then
 * the card processor's step is asked (provider "NV": its session, the card form's, and a card token),
 * whose challenge PaymentRoutes answers; a method of data/payment_options.json asks
 * for its next step: a redirect to the bank's page (`_links.redirect`), or the payment provider's
 * action (a QR code to scan, or the WeChat Pay app). Every payment is declined: the payment status
 * below stays unpaid.
 */
private fun StubServer.pay(orderId: String, request: JsonElement): StubResponse {
    if (data.store("orders")[orderId] == null) return error(404, "no such order $orderId")
    val payments = "${baseUrl}travel/payments/v2/$orderId"
    val links = mapOf("payment" to mapOf("href" to "$payments/payment"), "orderv2" to mapOf("href" to "${baseUrl}travel/orders/v2/$orderId"),
        "resume" to mapOf("href" to "$payments/resume"))
    val code = request.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonObject("paymentMethod")?.str("code")
    val method = paymentData("method").firstOrNull { it.str("code") == code }
    if (code == null && leftToPay(orderId) > 0) {
        return StubResponse(400, gson.toJson(mapOf("_errors" to listOf(mapOf("code" to "PAYMENT_METHOD_MISSING", "description" to "no payment method chosen")))))
    }
    if (paymentData("card").any { it.str("code") == code && it.str("next") == "threeDSecure" }) {
        return ok(mapOf("_links" to links, "paymentProviderCode" to "NV", "componentResponse" to mapOf("action" to
            java.util.Base64.getEncoder().encodeToString(gson.toJson(mapOf("env" to "stub", "merchantId" to "stub", "merchantSiteId" to "stub",
                "sessionToken" to "checkout-$orderId", "ccTempToken" to "tmp-$orderId")).toByteArray()))))
    }
    return when (method?.str("next")) {
        "redirect" -> ok(mapOf("_links" to links + ("redirect" to mapOf("href" to "$payments/bank"))))
        "qrCode", "sdk" -> ok(mapOf("_links" to links, "paymentProviderCode" to "AD", "componentResponse" to mapOf("action" to
            java.util.Base64.getEncoder().encodeToString(gson.toJson(mapOf("type" to method.str("next"), "paymentMethodType" to method.str("providerType"),
                "qrCodeData" to "weixin://wxpay/bizpayurl?pr=$orderId".takeIf { method.str("next") == "qrCode" }, "paymentData" to "pay-$orderId")).toByteArray()))))
        else -> ok(mapOf("_links" to links))
    }
}

/** The bank's page a redirect opens: the buyer goes back to the app (which resumes the payment) declined. */
private fun StubServer.bankPage(orderId: String): StubResponse {
    if (data.store("orders")[orderId] == null) return error(404, "no such order $orderId")
    return StubResponse(200, "<html><body><p>Payment declined.</p></body></html>", "text/html")
}

/** The payment resumed after its redirect or provider step: declined, the status stays unpaid. */
private fun StubServer.resumePayment(orderId: String): StubResponse {
    if (data.store("orders")[orderId] == null) return error(404, "no such order $orderId")
    return ok(mapOf("_links" to mapOf("payment" to mapOf("href" to "${baseUrl}travel/payments/v2/$orderId/payment"),
        "orderv2" to mapOf("href" to "${baseUrl}travel/orders/v2/$orderId"))))
}

/** The stand-in takes no payment: a stored order is never paid. */
private fun StubServer.paymentStatus(orderId: String): StubResponse {
    if (data.store("orders")[orderId] == null) return error(404, "no such order $orderId")
    return ok(mapOf("confirmed" to false, "partial" to false, "inProgress" to false, "unknown" to false,
        "_links" to mapOf("order" to mapOf("href" to "${baseUrl}travel/orders/v2/$orderId"))))
}

// ---- ancillaries: a shop per booking code, computed from the reservation's flights and the
// catalogue in data/ancillaries.json, seats from data/aircraft.json and data/seats.json

/** The flights of a stored reservation, numbered 1.. as the shop's segment ids, with their connection ids. */
@Suppress("UNCHECKED_CAST")
private class ShopReservation(value: Any?) {
    private val map = value as Map<String, Any?>
    val journeys = map["journeys"] as List<Pair<Int, List<Flight>>>
    val passengers = map["passengers"] as List<String>
    val segments: List<Triple<Int, Int, Flight>> = journeys.flatMap { (connectionId, flights) -> flights.map { connectionId to it } }
        .mapIndexed { index, (connectionId, flight) -> Triple(index + 1, connectionId, flight) }
}

/** A booking the reservation server keeps (data/reservations.json), its flights those of the flight status schedule. */
private fun StubServer.storedShopReservation(shopId: String): ShopReservation? = storedBooking(shopId)?.let { booking ->
    ShopReservation(mapOf(
        "journeys" to bookedJourneys(booking).mapIndexed { index, flights -> index + 1 to flights },
        "passengers" to booking["passengers"].objects().map { it.str("type") }
    ))
}

private fun StubServer.shopUrl(shopId: String) = "${baseUrl}mobile/ancillaryshops/v4/$shopId"

/** A price in the ancillary shop's form. */
private fun priceOf(amount: Double) = mapOf("amount" to money(amount), "currencyCode" to CURRENCY, "type" to "Monetary")

/** Every product the shop offered, by product id, so a cart can take it. */
private fun StubServer.shopProducts() = data.store("shopProducts")

@Suppress("UNCHECKED_CAST")
private fun StubServer.ancillaryCart(shopId: String) =
    data.store("ancillaryCarts").getOrPut(shopId) { java.util.concurrent.ConcurrentHashMap<String, Map<String, Any?>>() } as MutableMap<String, Map<String, Any?>>

private fun StubServer.ancillaryShop(shopId: String): StubResponse {
    // a booking the reservation server keeps has the same shop, with its special service requests (SpecialAssistanceRoutes)
    val reservation = data.store("reservations")[shopId]?.let(::ShopReservation) ?: storedShopReservation(shopId)
        ?: return error(404, "no reservation $shopId")
    val products = shopOfferedProducts(shopId, reservation)
    // the shop's SAF offer and bundles (SafBundleRoutes)
    val km = reservation.journeys.flatMap { it.second }.sumOf { distanceKm(it.leg.str("origin")!!, it.leg.str("destination")!!) }
    val safLink = safOffer(shopId, reservation.passengers.size, km, ::priceOf)
    val bundles = shopBundles(shopId, reservation.segments.map { (segmentId, connectionId, _) -> segmentId to connectionId }, reservation.passengers.size, ::priceOf)
    // the shop's change pass, conciergerie and reforestation (ShopServiceRoutes)
    val services = shopServices(shopId, reservation.passengers.size, reservation.segments.map { (segmentId, _, flight) -> segmentId to flight.leg.str("origin")!! }, ::priceOf)
    return ok(mapOf(
        "shopId" to "${shopUrl(shopId)}/carts",
        "passengers" to mapOf("passengers" to reservation.passengers.mapIndexed { index, type -> mapOf("passengerId" to "${index + 1}", "passengerType" to type) }),
        // the SAF contributions among the environmental products and the travel insurance among the third-party ones, where the app reads them
        "offeredProducts" to mapOf("ancillaryProducts" to products + services.products + offered(shopId, "safOffers"), "bundledAncillaries" to bundles,
            "thirdPartyAncillaries" to offered(shopId, "insuranceOffers").map { it + ("insuranceOffers" to listOf(it["insuranceOffer"])) }),
        "_links" to mapOf(
            "self" to mapOf("href" to shopUrl(shopId)),
            "carts" to mapOf("href" to "${shopUrl(shopId)}/carts"),
            "carts:0:products" to listOf(mapOf("href" to "${shopUrl(shopId)}/carts/products")) + services.productLinks,
            "reservationDetails" to listOf(mapOf("href" to "${shopUrl(shopId)}/reservation-details")),
            "offers" to reservation.passengers.indices.flatMap { index ->
                reservation.segments.map { (segmentId, _, flight) ->
                    val body = mapOf("shopId" to shopId, "passengerId" to "${index + 1}", "segmentId" to "$segmentId")
                    // the seat map can be shown as a skin when its aircraft has one (SeatMapSkinRoutes draws each type of data/aircraft.json)
                    val skin = data.table("aircraft").objects().any { it.str("type") == flight.leg.str("equipment") }
                    mapOf("href" to "${shopUrl(shopId)}/seatmaps", "productClass" to "seat", "passengerId" to "${index + 1}",
                        "segmentId" to "$segmentId", "seatmap" to mapOf("href" to "${shopUrl(shopId)}/seatmaps", "body" to body),
                        "seatmapSkin" to mapOf("available" to skin))
                }
            } + products.distinctBy { it["code"] }.map { product ->
                // one offer link per product code, answering that code's products for every passenger
                mapOf("href" to "${shopUrl(shopId)}/offers/${product["code"]}", "productClass" to product["productClass"], "code" to product["code"])
            } + listOf(safLink) + services.offerLinks + specialAssistanceLinks(shopId)
        )
    ))
}

/** The products of a shop's offer kept in [store] (its SAF offer, its travel insurance). */
@Suppress("UNCHECKED_CAST")
private fun StubServer.offered(shopId: String, store: String) = (data.store(store)[shopId] as Map<String, Any?>)["products"] as List<Map<String, Any?>>

/**
 * The reservation behind a shop: its connections and flights (segments numbered as the shop's),
 * each passenger's baggage allowance per connection (data/baggage.json, by passenger type) and the
 * products bought so far (the shop's cart).
 */
private fun StubServer.shopReservationDetails(shopId: String): StubResponse {
    val reservation = data.store("reservations")[shopId]?.let(::ShopReservation) ?: storedShopReservation(shopId) ?: return error(404, "no reservation $shopId")
    fun place(code: String?) = airport(code).let { mapOf("code" to code, "name" to it?.str("name"), "city" to mapOf("code" to it?.str("cityCode"), "name" to it?.str("cityName"))) }
    val allowances = data.table("baggage").objects().associateBy { it.str("passengerType") }
    // those of a booking the reservation server keeps are its passengers' (data/reservations.json), by id
    val names = filledPersonalDetails(shopId).ifEmpty { storedBooking(shopId)?.get("passengers")?.objects().orEmpty().associateBy { it.str("id") } }
    return ok(mapOf(
        "itinerary" to mapOf("connections" to reservation.journeys.map { (connectionId, flights) ->
            mapOf(
                "connectionId" to connectionId,
                "departureDate" to flights.first().departure.toString(),
                "originAirport" to place(flights.first().leg.str("origin")),
                "destinationAirport" to place(flights.last().leg.str("destination")),
                "segments" to reservation.segments.filter { it.second == connectionId }.map { (segmentId, _, flight) ->
                    mapOf("segmentId" to segmentId, "departureAirport" to place(flight.leg.str("origin")), "arrivalAirport" to place(flight.leg.str("destination")),
                        "marketedFlightInfo" to mapOf("carrierCode" to flight.leg.str("carrier"), "flightNumber" to flight.leg.str("number")),
                        "durationInMinutes" to flight.leg.num("minutes").toLong())
                }
            )
        }),
        "reservations" to listOf(mapOf(
            "reservationId" to shopId,
            "passengers" to reservation.passengers.mapIndexed { index, type ->
                val allowance = allowances[type] ?: allowances["ADT"]
                mapOf(
                    "passengerId" to "${index + 1}", "passengerType" to type,
                    "firstName" to names["${index + 1}"]?.str("firstName"), "lastName" to names["${index + 1}"]?.str("lastName"),
                    "baggageCondition" to reservation.journeys.map { (connectionId, _) ->
                        mapOf(
                            "connection" to connectionId,
                            "accessoryBaggageAllowance" to allowance?.num("accessories")?.toInt(),
                            "totalAllowance" to allowance?.num("checkedBags")?.toInt(),
                            "baggageProperties" to listOf(
                                mapOf("baggageName" to "Cabin", "totalHandBaggageAllowance" to allowance?.num("handBags")?.toInt(),
                                    "accessoryBaggageAllowance" to allowance?.num("accessories")?.toInt(),
                                    "totalWeight" to listOf(mapOf("value" to allowance?.num("handKg"), "unit" to "kg"))),
                                mapOf("baggageName" to "CheckinBaggage", "totalWeight" to listOf(mapOf("value" to allowance?.num("checkedKg"), "unit" to "kg")))
                            )
                        )
                    },
                    "passengerSegmentList" to reservation.segments.map { (segmentId, _, flight) ->
                        mapOf("segment" to mapOf("segmentId" to segmentId, "originAirport" to flight.leg.str("origin"), "destinationAirport" to flight.leg.str("destination")),
                            "cabinClass" to "ECONOMY")
                    }
                )
            },
            "boughtProducts" to ancillaryCart(shopId).values.toList()
        ))
    ))
}

/** The personal details the passengers page gave the passengers of the order behind a shop (fillPassengers), by passenger id. */
@Suppress("UNCHECKED_CAST")
private fun StubServer.filledPersonalDetails(shopId: String): Map<String?, JsonObject?> {
    val order = data.store("orders")[(data.store("reservations")[shopId] as? Map<String, Any?>)?.get("orderId") as? String ?: return emptyMap()] as? Map<String, Any?>
    val reservation = ((order?.get("productList") as? Map<String, Any?>)?.get("flightProduct") as? Map<String, Any?>)?.get("reservation") as? Map<String, Any?>
    return (reservation?.get("passengers") as? List<Map<String, Any?>>).orEmpty().associate { it["passengerId"] as? String to it["personalDetails"] as? JsonObject }
}

/** Most bags of one kind a passenger can add on one connection. */
private const val MAX_BAGS = 3

/**
 * The products of one code, as its offer link answers them. Bags come once per quantity a
 * passenger can take on a connection (1 to [MAX_BAGS]), each priced for that many bags.
 */
private fun StubServer.productOffers(shopId: String, code: String): StubResponse {
    val reservation = data.store("reservations")[shopId]?.let(::ShopReservation) ?: storedShopReservation(shopId) ?: return error(404, "no reservation $shopId")
    val products = shopOfferedProducts(shopId, reservation).filter { it["code"] == code }.flatMap { product ->
        if (product["productClass"] != "luggage") return@flatMap listOf(product)
        @Suppress("UNCHECKED_CAST")
        val unitPrice = ((product["prices"] as List<Map<String, Any?>>).single()["amount"] as Double)
        (1..MAX_BAGS).map { quantity ->
            val productId = "${product["productId"]}-$quantity"
            (product + mapOf("productId" to productId, "stockKeepingUnit" to productId, "amount" to quantity, "unit" to "PIECE",
                "prices" to listOf(priceOf(unitPrice * quantity)))).also { shopProducts()[productId] = it }
        }
    }
    if (products.isEmpty()) return error(404, "no offer $code in shop $shopId")
    return ok(mapOf("products" to products))
}

/** Every product the shop offers for the reservation, per passenger and place; each is kept by id for the cart. */
private fun StubServer.shopOfferedProducts(shopId: String, reservation: ShopReservation): List<Map<String, Any?>> {
    val catalogue = data.table("ancillaries").objects()
    val products = mutableListOf<Map<String, Any?>>()
    reservation.passengers.forEachIndexed { index, _ ->
        val passengerId = "${index + 1}"
        catalogue.forEach { item ->
            val places: List<Triple<Int?, Int?, List<Flight>>> = when (item.str("per")) {
                "CONNECTION" -> reservation.journeys.map { (connectionId, flights) -> Triple(null, connectionId, flights) }
                "SEGMENT" -> reservation.segments.map { (segmentId, connectionId, flight) -> Triple(segmentId, connectionId, listOf(flight)) }
                else -> listOf(Triple(null, null, reservation.journeys.flatMap { it.second }))
            }
            places.filter { (_, _, flights) -> flights.all { it.leg.num("minutes") >= (item.get("minMinutes")?.asDouble ?: 0.0) } }
                .forEach { (segmentId, connectionId, flights) ->
                    val km = flights.sumOf { distanceKm(it.leg.str("origin")!!, it.leg.str("destination")!!) }
                    val productId = "$shopId-${item.str("code")}-$passengerId-${segmentId ?: connectionId ?: "trip"}"
                    val product = mapOf(
                        "productId" to productId, "stockKeepingUnit" to productId,
                        "productClass" to item.str("productClass"), "productType" to item.str("productClass"),
                        "code" to item.str("code"), "name" to item.str("name"),
                        "amount" to item.get("amount")?.asInt, "unit" to item.str("unit"),
                        "passenger" to mapOf("passengerId" to passengerId),
                        "connection" to connectionId?.let { mapOf("connectionId" to it) },
                        "segment" to segmentId?.let { mapOf("segmentId" to it) },
                        "reservationSegmentId" to segmentId,
                        "prices" to listOf(priceOf(item.num("base") + item.num("perKm") * km))
                    ) + loungeOf(item, flights.first())
                    shopProducts()[productId] = product
                    products += product
                }
        }
    }
    return products
}

/** A lounge product names the lounge at its flight's departure airport, with its place and facilities (data/lounges.json). */
private fun StubServer.loungeOf(item: JsonObject, flight: Flight): Map<String, Any?> =
    data.table("lounges").objects().firstOrNull { item.str("productClass") == "lounge" && it.str("station") == flight.leg.str("origin") }?.let {
        mapOf("loungeName" to it.str("name"), "loungeStation" to it.str("station"), "loungeLocation" to it.str("location"), "loungeFacilities" to it.get("facilities"))
    }.orEmpty()

/**
 * The seat map of one segment for one passenger: the aircraft's cabins, rows and columns (those
 * beside an aisle marked so), seats taken by other travellers (fixed per flight, seat and date), and a priced seat product on
 * every free economy seat: extra legroom on exit rows, preferred at the front, standard else; the
 * legend lists the seat types on sale with their perks.
 */
private fun StubServer.seatMap(shopId: String, body: JsonObject): StubResponse {
    val reservation = data.store("reservations")[shopId]?.let(::ShopReservation) ?: storedShopReservation(shopId) ?: return error(404, "no reservation $shopId")
    val passengerId = body.str("passengerId") ?: return error(400, "passengerId is missing")
    val (segmentId, _, flight) = reservation.segments.firstOrNull { "${it.first}" == body.str("segmentId") } ?: return error(404, "no segment ${body.str("segmentId")}")
    val aircraft = data.table("aircraft").objects().firstOrNull { it.str("type") == flight.leg.str("equipment") } ?: return error(404, "no seat map for ${flight.leg.str("equipment")}")
    val seatTypes = data.table("seats").objects().associateBy { it.str("code") }
    val exitRows = aircraft.getAsJsonArray("exitRows").map { it.asInt }.toSet()
    val businessRows = aircraft.num("businessRows").toInt()
    val taken = { row: Int, column: Char -> "${flight.leg.str("carrier")}${flight.leg.str("number")}${flight.departure.toLocalDate()}$row$column".hashCode() % 3 == 0 }
    val onSale = mutableMapOf<String, Int>()
    fun cabin(cabinClass: String, name: String, rows: IntRange, layout: String) = mapOf(
        "cabinClass" to cabinClass, "cabinName" to name,
        // A column beside a gap of the layout is marked as on the aisle ("A"), as the seat map API does.
        "columns" to layout.mapIndexedNotNull { index, column ->
            val onAisle = layout.getOrNull(index - 1) == ' ' || layout.getOrNull(index + 1) == ' '
            if (column == ' ') null else mapOf("columnCode" to "$column", "characteristics" to listOfNotNull(mapOf("code" to "A").takeIf { onAisle }))
        },
        "rows" to rows.map { row ->
            // An exit row says so on the row and on each of its seats ("E"), as the seat map API does.
            val characteristics = if (row in exitRows) listOf(mapOf("code" to "E")) else emptyList()
            mapOf("rowNumber" to row, "characteristics" to characteristics, "positionsInCabin" to layout.filter { it != ' ' }.map { column ->
                val free = !taken(row, column)
                val seatType = when {
                    cabinClass != "ECONOMY" -> null
                    row in exitRows -> seatTypes["EXTRA_LEGROOM"]
                    row - businessRows <= (seatTypes["PREFERRED"]?.get("frontRows")?.asInt ?: 0) -> seatTypes["PREFERRED"]
                    else -> seatTypes["STANDARD"]
                }
                val productId = "$shopId-SEAT-$passengerId-$segmentId-$row$column"
                val product = seatType?.takeIf { free }?.let {
                    mapOf("productId" to productId, "productClass" to "seat", "productType" to "seat", "code" to it.str("code"), "name" to it.str("name"),
                        "rowNumber" to row, "columnCode" to "$column", "passenger" to mapOf("passengerId" to passengerId),
                        "segment" to mapOf("segmentId" to segmentId), "prices" to listOf(priceOf(it.num("price"))),
                        "_links" to mapOf("carts:products" to mapOf("href" to "${shopUrl(shopId)}/carts/products")))
                }
                product?.let { shopProducts()[productId] = it; onSale.merge("${it["code"]}", 1, Int::plus) }
                mapOf("positionInCabinType" to "SEAT", "status" to if (free) "FREE" else "OCCUPIED", "columnCode" to "$column", "characteristics" to characteristics,
                    "displayCode" to (seatType?.str("code") ?: cabinClass), "seatProduct" to product)
            })
        }
    )
    val cabins = listOf(
        cabin("BUSINESS", "Business", 1..businessRows, aircraft.str("businessColumns")!!),
        cabin("ECONOMY", "Economy", businessRows + 1..aircraft.num("rows").toInt(), aircraft.str("columns")!!)
    )
    return ok(mapOf(
        "shopId" to shopId,
        "products" to listOf(mapOf("equipment" to mapOf("carrierCode" to flight.leg.str("carrier"), "name" to aircraft.str("name"),
            "type" to aircraft.str("type"), "decks" to listOf(mapOf("cabins" to cabins)),
            "seatmapSkin" to mapOf("available" to true, "url" to mapOf("href" to seatMapSkinUrl(aircraft.str("type"))))))),
        // The legend of the seat types on sale with their perks (`data/seats.json`), as the seat map API gives it per passenger and segment.
        "legend" to listOf(mapOf("passengerId" to passengerId, "segments" to listOf(mapOf(
            "segmentId" to "$segmentId", "operatingAirlineCode" to flight.leg.str("carrier"), "operatingFlightNumber" to flight.leg.str("number"), "cabinClass" to "ECONOMY",
            "products" to seatTypes.values.mapNotNull { type ->
                onSale[type.str("code")!!]?.let { count ->
                    mapOf("name" to type.str("name"), "code" to type.str("code"), "productClass" to "seat", "displayCode" to type.str("code"),
                        "seatsAvailable" to count, "perks" to type.get("perks"), "prices" to listOf(priceOf(type.num("price"))))
                }
            }
        )))),
        "links" to mapOf("self" to mapOf("href" to "${shopUrl(shopId)}/carts/products"))
    ))
}

/** Puts offered products in the booking's cart by product id; the answer is the whole cart. */
private fun StubServer.addToAncillaryCart(shopId: String, products: com.google.gson.JsonArray): StubResponse {
    if (data.store("reservations")[shopId] == null && storedBooking(shopId) == null) return error(404, "no reservation $shopId")
    val cart = ancillaryCart(shopId)
    for (item in products.objects()) {
        val productId = item.str("productId")
        val product = shopProducts()[productId] as? Map<*, *> ?: return error(400, "product $productId is not offered")
        if (addBundleToCart(shopId, cart, product)) continue
        val passengerId = (product["passenger"] as Map<*, *>?)?.get("passengerId")
        // a product sent without a passenger id (as the app sends a change pass) goes in for whom it was offered
        if (!item.str("passengerId").isNullOrEmpty() && item.str("passengerId") != passengerId) return error(400, "product $productId is offered to passenger $passengerId")
        cart[productId!!] = product.entries.associate { "${it.key}" to it.value } + mapOf(
            "_links" to mapOf("self" to mapOf("href" to "${shopUrl(shopId)}/carts/products/$productId"))
        )
    }
    // the cart's checkout makes its order (ancillaryCartOrder)
    return ok(mapOf("_links" to mapOf("self" to mapOf("href" to "${shopUrl(shopId)}/carts"), "checkout" to mapOf("href" to "${baseUrl}travel/orders")),
        "products" to cart.values.toList()))
}

/**
 * Takes one product out of the booking's cart by its own link, a bundle's products by their
 * parent link (`bundle-` and the bundle id), or a class's products by that class's product link
 * (the class name); the rest of the cart stays.
 */
private fun StubServer.removeFromAncillaryCart(shopId: String, productId: String): StubResponse {
    val removed = ancillaryCart(shopId).entries.removeIf { it.key == productId || "bundle-${it.value["bundleId"]}" == productId || it.value["productClass"] == productId }
    return if (removed) StubResponse(204) else error(404, "no product $productId in the cart of $shopId")
}
