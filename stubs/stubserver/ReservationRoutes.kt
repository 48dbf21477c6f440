// Stand-in backend, reservation part: a reservation is found by its booking code (or a ticket
// number) and a passenger's last name, and answered as the reservation API shows it. The answer is
// computed from data/reservations.json and data/transfer_reservations.json (bookings: passengers,
// tickets, ordered products, and the flights of each journey by number and date, or minutes from now
// for a trip under way, a flight cancelled with its disruption notice; the latter file's with the
// transfers between their flights, which the transfer link of such a journey answers), data/past_reservations.json (a trip already flown)
// and the daily schedule and airports of the flight
// status data set: times, durations, stopovers, coupons and products follow from them. Invoice
// requests sent to a reservation's invoice link are checked and kept in memory. The other links a
// reservation hands out (frequent-flyer programmes from data/loyalty_programs.json, memberships,
// contact e-mail, unaccompanied-minor contacts and handling form, device subscription, Flying Blue
// link, upgrade-in-advance and rebooking eligibility, trip summary, cancelling the itinerary) act on
// the booking as kept in memory, and a refresh shows what they changed. Without a booking code, the
// signed-in customer's list: the bookings with a passenger of the customer's name.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal fun StubServer.reservationRoutes() {
    route("GET", "/travel/v3/reservations") { request ->
        val reference = request.query["bookingCode"] ?: request.query["ticket"]
        val lastName = request.query["lastName"]
        if (reference.isNullOrBlank() && request.query["historical"] != null) return@route customerBookings(request)
        if (reference.isNullOrBlank() || lastName.isNullOrBlank()) {
            return@route error(400, "bookingCode or ticket, and lastName, are required")
        }
        val booking = findBooking(reference, lastName)
            ?: return@route error(404, "no reservation $reference for $lastName")
        ok(reservationView(booking))
    }

    // The invoice link handed out with every reservation: the invoice goes to a named person or
    // company with an e-mail address or a full postal address.
    route("POST", "/travel/v3/reservations/{bookingCode}/invoice") { request ->
        val code = request.pathParams.getValue("bookingCode")
        if (bookings().none { it["bookingCode"].asString == code }) return@route error(404, "no reservation $code")
        val body = request.json().asJsonObject
        fun text(name: String) = body[name]?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val addressed = text("streetAndHouseNumber").isNotBlank() && text("city").isNotBlank() &&
            text("postalCode").isNotBlank() && body["country"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("code") != null
        when {
            text("name").isBlank() && text("company").isBlank() -> error(422, "name or company is required")
            text("emailAddress").isBlank() && !addressed -> error(422, "an e-mail address or a full postal address is required")
            else -> {
                data.store("invoices")[code] = body
                StubResponse(204)
            }
        }
    }

    // The ticket conditions link handed out with every reservation: per journey, what changing or
    // cancelling the ticket allows, from the fare's selling class (a full fare, Y, B or M, may be
    // changed free and refunded before departure; the other fares changed for a fee, not refunded).
    route("GET", "/travel/v3/reservations/{bookingCode}/ticket-conditions") { request ->
        val code = request.pathParams.getValue("bookingCode")
        val booking = bookings().firstOrNull { it["bookingCode"].asString == code } ?: return@route error(404, "no reservation $code")
        val airports = data.table("flightstatus-airports").map { it.asJsonObject }.associateBy { it["code"].asString }
        val schedule = data.table("flightstatus").map { it.asJsonObject }
        fun flight(leg: JsonObject) = schedule.first { (it["carrierCode"].asString + it["flightNumber"].asString) == leg["flight"].asString }
        fun condition(title: String, allowed: Boolean, text: String) = JsonObject().apply {
            addProperty("title", title)
            addProperty("allowedBeforeDeparture", allowed)
            addProperty("allowedAfterDeparture", false)
            addProperty("beforeDepartureTitleLabel", "Before departure")
            addProperty("beforeDepartureDetailsText", text)
            addProperty("afterDepartureTitleLabel", "After departure")
            addProperty("afterDepartureDetailsText", "Not allowed")
            // The same condition as the offers component's ticket conditions read it (checkout).
            addProperty("label", title)
            add("commercialText", JsonObject().apply { addProperty("text", text) })
            addProperty("applicable", allowed)
        }
        val journeys = booking["journeys"].asJsonArray.map { journey -> journey.asJsonArray.map { it.asJsonObject } }
        val connections = JsonArray()
        journeys.forEach { legs ->
            val flexible = legs.all { it["sellingClass"].asString in setOf("Y", "B", "M") }
            val from = airports.getValue(flight(legs.first())["origin"].asString)["cityName"].asString
            val to = airports.getValue(flight(legs.last())["destination"].asString)["cityName"].asString
            connections.add(JsonObject().apply {
                addProperty("tripText", "$from - $to")
                addProperty("travelClassText", when (legs.first()["cabin"].asString) { "W" -> "Premium Comfort"; "C", "J" -> "Business"; else -> "Economy" })
                add("conditions", JsonArray().apply {
                    add(JsonObject().apply { add("changeCondition", condition("Change", true, if (flexible) "Free of charge" else "EUR 70 per passenger")) })
                    add(JsonObject().apply { add("cancelCondition", condition("Cancel", flexible, if (flexible) "Fully refundable" else "Not refundable")) })
                })
            })
        }
        ok(JsonObject().apply {
            addProperty("sameConditions", connections.map { it.asJsonObject["conditions"].toString() }.distinct().size == 1)
            add("connections", connections)
        })
    }

    // The refresh link handed out with every reservation.
    route("GET", "/travel/v3/reservations/{bookingCode}") { request ->
        val booking = bookings().firstOrNull { it["bookingCode"].asString == request.pathParams["bookingCode"] }
            ?: return@route error(404, "no reservation ${request.pathParams["bookingCode"]}")
        ok(reservationView(booking))
    }

    reservationLinkRoutes()
}

private val offsetTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmZ")
private val localTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")

private fun StubServer.bookings(): List<JsonObject> = (data.table("reservations") + data.table("transfer_reservations") + data.table("past_reservations")).map { it.asJsonObject }

/** The signed-in customer's list: the bookings with a passenger of the customer's name; a trip already flown only when historical ones are asked for. */
private fun StubServer.customerBookings(request: StubRequest): StubResponse {
    val token = request.headers["authorization"].orEmpty().removePrefix("Bearer ").trim()
    val customer = data.store("customer-tokens")[token] as String?
    val profile = data.table("customer_profiles").map { it.asJsonObject }.firstOrNull { it["customerId"].asString == customer }
        ?: return error(401, "no signed-in customer")
    val past = data.table("past_reservations").map { it.asJsonObject["bookingCode"].asString }
    val mine = bookings().filter { booking ->
        (request.query["historical"] == "true" || booking["bookingCode"].asString !in past) &&
            booking["passengers"].asJsonArray.map { it.asJsonObject }.any {
                it["firstName"].asString.equals(profile["firstName"].asString, ignoreCase = true) &&
                    it["lastName"].asString.equals(profile["lastName"].asString, ignoreCase = true)
            }
    }
    return ok(JsonObject().apply { add("reservations", JsonArray().apply { mine.forEach { add(reservationView(it)) } }) })
}

/** The booking with this code, or holding a ticket with this number, that has a passenger of that last name. */
private fun StubServer.findBooking(reference: String, lastName: String): JsonObject? = bookings().firstOrNull { booking ->
    val passengers = booking["passengers"].asJsonArray.map { it.asJsonObject }
    (booking["bookingCode"].asString.equals(reference, ignoreCase = true) ||
        passengers.any { it["ticket"].asString == reference }) &&
        passengers.any { it["lastName"].asString.equals(lastName, ignoreCase = true) }
}

private fun pair(code: String, name: String) = JsonObject().apply {
    addProperty("code", code)
    addProperty("name", name)
}

/** Whether bag tracking follows a bag of passenger [paxId] of booking [code] on [flight] (carrier and number). */
private fun StubServer.bagTagged(code: String, flight: String, paxId: Int) = data.table("bagtracking").map { it.asJsonObject }
    .filter { it["kind"].asString == "booking" && it["pnr"].asString == code }.flatMap { it["flights"].asJsonArray.map { f -> f.asJsonObject } }
    .filter { it["airlineCode"].asString + it["number"].asString == flight }.any { f -> f["bags"].asJsonArray.any { it.asJsonObject["paxId"].asInt == paxId } }

private fun href(url: String) = JsonObject().apply { addProperty("href", url) }

private fun StubServer.reservationView(booking: JsonObject): JsonObject {
    val code = booking["bookingCode"].asString
    val path = "/travel/v3/reservations/$code"
    val cancelled = data.store("cancelled-itineraries").containsKey(code)
    val airports = data.table("flightstatus-airports").map { it.asJsonObject }.associateBy { it["code"].asString }
    val schedule = data.table("flightstatus").map { it.asJsonObject }

    fun stopover(airportCode: String) = JsonObject().apply {
        val a = airports.getValue(airportCode)
        addProperty("IATACode", airportCode)
        addProperty("name", a["name"].asString)
        add("city", JsonObject().apply {
            addProperty("IATACode", a["cityCode"].asString)
            addProperty("name", a["cityName"].asString)
            add("country", pair(a["countryCode"].asString, a["countryName"].asString))
        })
    }

    // Segments are numbered across the whole booking, in journey order.
    var segmentNumber = 0
    val segmentsByNumber = mutableMapOf<Int, JsonObject>()
    val connections = JsonArray()
    val journeys = journeysAfterCheckin(code, booking["journeys"].asJsonArray)
    journeys.forEachIndexed { index, journey ->
        val segments = JsonArray()
        var first: ZonedDateTime? = null
        var last: ZonedDateTime? = null
        var origin = ""
        var destination = ""
        journey.asJsonArray.map { it.asJsonObject }.forEach { leg ->
            val flight = leg["scheduled"]?.asJsonObject ?: schedule.first { (it["carrierCode"].asString + it["flightNumber"].asString) == leg["flight"].asString }
            val from = flight["origin"].asString
            val to = flight["destination"].asString
            val departure = legDeparture(leg, flight, ZoneId.of(airports.getValue(from)["zone"].asString))
            val duration = Duration.ofMinutes(flight["durationMinutes"].asLong)
            val arrival = departure.plus(duration).withZoneSameInstant(ZoneId.of(airports.getValue(to)["zone"].asString))
            // A replaced flight (its "replacedBy") is not flown: the journey is measured on the flights that are
            if (first == null && leg["replacedBy"] == null) { first = departure; origin = from }
            if (leg["replacedBy"] == null) last = arrival
            destination = to
            segmentNumber++
            val segment = JsonObject().apply {
                addProperty("id", segmentNumber)
                // A booking open for online check-in has its own (local) segments, flown or not.
                addProperty("type", if (booking["checkin"]?.asBoolean == true) "LOCAL" else if (index == 0) "ONWARD" else "INBOUND")
                addProperty("informational", false)
                addProperty("haulType", flight["haul"].asString)
                // A flight replaced by another of the booking (data: "replacedBy", that flight's segment number).
                leg["replacedBy"]?.let { by -> add("replacedBySegments", JsonArray().apply { add(JsonObject().apply { addProperty("segmentId", by.asInt) }) }) }
                // A flight the airline cancelled (data: "disrupted", the reason) carries the notice that
                // opens the guided rebooking, linking to check-in's groups for the alternatives.
                leg["disrupted"]?.let { reason ->
                    add("notifications", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("type", "DISRUPTION")
                            addProperty("code", reason.asString)
                            addProperty("name", "Flight cancelled")
                            addProperty("guidedFlow", true)
                            addProperty("showRebookLink", true)
                            addProperty("bookingCode", code)
                            addProperty("lastName", booking["passengers"].asJsonArray[0].asJsonObject["lastName"].asString)
                            addProperty("airlineCode", flight["carrierCode"].asString)
                            addProperty("operatingFlightNumber", flight["flightNumber"].asString)
                            add("_links", JsonObject().apply { add("sscopRebookLink", href("${baseUrl}checkin/v2/groups")) })
                        })
                    })
                }
                add("departFrom", stopover(from))
                add("arriveOn", stopover(to))
                add("marketingFlight", JsonObject().apply {
                    add("carrier", pair(flight["carrierCode"].asString, flight["airlineName"].asString))
                    addProperty("number", flight["flightNumber"].asString)
                    addProperty("numberOfStops", 0)
                    add("sellingClass", JsonObject().apply { addProperty("code", leg["sellingClass"].asString) })
                    add("status", if (cancelled) pair("CANCELLED", "Cancelled") else pair("CONFIRMED", "Confirmed"))
                    add("operatingFlight", JsonObject().apply {
                        add("carrier", pair(flight["carrierCode"].asString, flight["airlineName"].asString))
                        addProperty("number", flight["flightNumber"].asString)
                        addProperty("duration", duration.toString())
                        add("equipment", pair(flight["aircraft"].asString, flight["aircraftName"].asString))
                        addProperty("flown", false)
                        addProperty("scheduledDeparture", departure.format(offsetTime))
                        addProperty("scheduledArrival", arrival.format(offsetTime))
                        addProperty("localScheduledDeparture", departure.format(localTime))
                        addProperty("localScheduledArrival", arrival.format(localTime))
                        addProperty("checkInStart", departure.minusHours(30).format(offsetTime))
                        addProperty("checkInEnd", departure.minusHours(1).format(offsetTime))
                        if (booking["checkin"]?.asBoolean == true) addProperty("actualDeparture", departure.format(offsetTime))
                    })
                })
            }
            segmentsByNumber[segmentNumber] = segment
            segments.add(segment)
        }
        connections.add(JsonObject().apply {
            addProperty("id", index + 1)
            addProperty("oAndDNumber", index + 1)
            add("origin", stopover(origin))
            add("destination", stopover(destination))
            addProperty("duration", Duration.between(first!!, last!!).toString())
            add("segments", segments)
            // While check-in of the journey is open (as checkInStart/checkInEnd say), or the booking is
            // marked open for check-in, its link to check-in (under "links", the key ResConnectionDto reads);
            // a journey with a change of flights in a booking of data/transfer_reservations.json links to its transfers.
            val checkinOpen = !cancelled && (booking["checkin"]?.asBoolean == true || ZonedDateTime.now().let { it.isAfter(first.minusHours(30)) && it.isBefore(first.minusHours(1)) })
            val transfers = booking.has("transfers") && segments.size() > 1
            if (checkinOpen || transfers) add("links", JsonObject().apply {
                if (checkinOpen) add("checkinGroups", href("/checkin/v2/groups"))
                if (transfers) add("transfer", href("/mobile/transfer/v1/reservations/$code/transfers"))
            })
        })
    }

    val passengers = JsonArray()
    booking["passengers"].asJsonArray.map { it.asJsonObject }.forEach { p ->
        val products = JsonArray()
        p["ancillaries"].asJsonArray.map { it.asJsonObject }.forEach { a ->
            val segment = a["segment"].asInt
            products.add(JsonObject().apply {
                when (a["kind"].asString) {
                    "baggage" -> add("baggageProduct", JsonObject().apply {
                        addProperty("amount", a["pieces"].asInt)
                        add("unit", pair("PIECES", "Pieces"))
                        addProperty("connectionId", connectionOf(booking, segment))
                        add("status", pair("CONFIRMED", "Confirmed"))
                        add("type", JsonObject().apply {
                            addProperty("code", "ADDITIONAL_ALLOWANCE")
                            addProperty("name", "Extra bag")
                            addProperty("cabin", false)
                        })
                    })
                    "seat" -> add("seatProduct", JsonObject().apply {
                        addProperty("segmentId", segment)
                        add("productName", pair("SEAT_FRONT", "Seat at the front"))
                        add("seat", JsonObject().apply {
                            add("row", JsonObject().apply { addProperty("number", a["row"].asInt) })
                            add("column", JsonObject().apply { addProperty("code", a["column"].asString) })
                            add("reservationStatus", pair("CONFIRMED", "Confirmed"))
                        })
                        add("status", pair("CONFIRMED", "Confirmed"))
                    })
                    "meal" -> add("mealProduct", JsonObject().apply {
                        addProperty("segmentId", segment)
                        add("mealCode", pair(a["code"].asString, a["name"].asString))
                        add("mealType", pair(a["code"].asString, a["name"].asString))
                        add("reservationStatus", pair("CONFIRMED", "Confirmed"))
                        add("status", pair("CONFIRMED", "Confirmed"))
                    })
                }
            })
        }
        // One coupon per segment of the booking, in segment order.
        val coupons = JsonArray()
        segmentsByNumber.keys.sorted().forEach { n ->
            coupons.add(JsonObject().apply {
                addProperty("number", n)
                addProperty("segmentId", n)
                addProperty("fareBasis", segmentsByNumber.getValue(n)["marketingFlight"].asJsonObject["sellingClass"].asJsonObject["code"].asString + "SAVER")
            })
        }
        passengers.add(JsonObject().apply {
            addProperty("id", p["id"].asInt)
            addProperty("firstName", p["firstName"].asString)
            addProperty("lastName", p["lastName"].asString)
            addProperty("dateOfBirth", p["dateOfBirth"].asString)
            add("type", pair(p["type"].asString, p["type"].asString))
            add("title", pair(p["title"].asString, p["title"].asString))
            addProperty("currentlyLoggedOn", false)
            add("orderedProducts", products)
            add("tickets", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("number", p["ticket"].asString)
                    addProperty("ticketingDate", "2030-01-15")
                    addProperty("issuingCountry", booking["posCountry"].asString)
                    addProperty("issuingCompany", p["ticket"].asString.take(3))
                    add("ticketBooklets", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("number", 1)
                            add("ticketCoupons", coupons)
                        })
                    })
                })
            })
            add("passengerFlightDetails", JsonArray().apply {
                segmentsByNumber.keys.sorted().forEach { n ->
                    add(JsonObject().apply {
                        addProperty("segmentId", n)
                        val leg = journeys.flatMap { it.asJsonArray }.map { it.asJsonObject }[n - 1]
                        val cabin = leg["cabin"].asString
                        // Checked in on the flight once a bag of theirs is tagged on it (the bags data/bagtracking.json follows)
                        if (bagTagged(code, leg["flight"].asString, p["id"].asInt)) add("checkinStatus", pair("ACCEPTED", "Accepted"))
                        add("cabin", JsonObject().apply {
                            addProperty("code", cabin)
                            addProperty("name", if (cabin == "W") "Premium Comfort" else "Economy")
                        })
                        // Unaccompanied-minor contacts given for this flight, and the handling form made from them.
                        (data.store("umnr")["$code/${p["id"].asInt}/$n"] as? JsonObject)?.let { um ->
                            add("unaccompaniedMinorContact", um["unaccompaniedMinorContact"])
                            add("unaccompaniedMinorContactAddress", um["unaccompaniedMinorContactAddress"])
                            add("_links", JsonObject().apply {
                                add("handlingAdviseForUnaccompaniedMinor", href("$path/passengers/${p["id"].asInt}/segments/$n/umnr-handling-form"))
                            })
                        }
                    })
                }
            })
            val passengerPath = "$path/passengers/${p["id"].asInt}"
            add("memberships", JsonArray().apply {
                data.store("memberships").entries.filter { it.key.startsWith("$code/${p["id"].asInt}/") }.sortedBy { it.key }
                    .forEach { add(membershipView(passengerPath, it.value as JsonObject)) }
            })
            add("contactDetails", JsonArray().apply {
                (data.store("contact-emails")["$code/${p["id"].asInt}"] as? String)?.let { email ->
                    add(JsonObject().apply {
                        add("emailAddress", JsonObject().apply {
                            addProperty("emailAddress", email)
                            add("_links", JsonObject().apply { add("update", href("$passengerPath/contact-details/email")) })
                        })
                    })
                }
            })
            add("_links", JsonObject().apply {
                add("addMembership", href("$passengerPath/memberships"))
                add("pushSubscriptionPreference", href("$passengerPath/flying-blue"))
                add("addContactDetails", href("$passengerPath/contact-details"))
            })
        })
    }

    // A booking held on time to think (data: "hold", its hours and price per passenger): the hold ends
    // that many hours after this server first showed it, in the host's time zone, which the app reads
    // it in; its order, unpaid, is kept with the orders under its booking code, as the checkout of the
    // held booking asks for it.
    val hold = booking["hold"]?.asJsonObject
    val holdEnd = hold?.let { data.store("holds").getOrPut(code) { LocalDateTime.now().plusHours(it["hours"].asLong).format(localTime) } }
    if (hold != null) data.store("orders").getOrPut(code) { heldOrder(booking, hold, segmentsByNumber) }

    return JsonObject().apply {
        addProperty("bookingCode", code)
        addProperty("posCountry", booking["posCountry"].asString)
        holdEnd?.let { end -> add("ticketTimeLimits", JsonArray().apply { add(JsonObject().apply { addProperty("cancelDatetime", end as String) }) }) }
        addProperty("reservationResourceId", "res-" + code.lowercase())
        add("reservationTypes", JsonArray().apply {
            booking["reservationTypes"].asJsonArray.forEach { add(pair(it.asString, it.asString)) }
        })
        add("passengers", passengers)
        add("itinerary", JsonObject().apply {
            addProperty("type", booking["itineraryType"].asString)
            add("connections", connections)
            add("_links", JsonObject().apply { add("rebookingEligibility", href("$path/itinerary/rebooking-eligibility")) })
        })
        add("_links", JsonObject().apply {
            add("self", href("/travel/v3/reservations/$code"))
            add("refresh", href("/travel/v3/reservations/$code"))
            add("invoice", href("/travel/v3/reservations/$code/invoice"))
            add("ticketconditions", href("/travel/v3/reservations/$code/ticket-conditions"))
            add("enumerations", href("$path/enumerations"))
            add("tripSummary", href("$path/trip-summary"))
            add("pushSubscriptionPreference", href("$path/push-subscriptions"))
            add("unaccompaniedMinorContactInfo", href("$path/unaccompanied-minor-contacts"))
            // a booking with next best actions in data/customer_nba.json links to them (CustomerRoutes answers)
            if (data.table("customer_nba").any { it.asJsonObject["bookingCode"].asString == code }) {
                add("nextBestActions", href("/mobile/nba/v1/reservations/$code/next-best-actions"))
            }
            if (!cancelled) {
                add("cancelItinerary", href("$path/itinerary"))
                add("upgradeInAdvanceEligibility", href("$path/upgrade-in-advance-eligibility"))
            }
        })
    }
}

/**
 * The unpaid order of a booking held on time to think, as an order made from a cart reads (see
 * CommerceRoutes' createOrder): its flights from the booking's [segments], the held price per
 * passenger, the booking's ticket conditions.
 */
private fun StubServer.heldOrder(booking: JsonObject, hold: JsonObject, segments: Map<Int, JsonObject>): Map<String, Any?> {
    val code = booking["bookingCode"].asString
    val passengers = booking["passengers"].asJsonArray.map { it.asJsonObject }
    fun money(amount: Double) = mapOf("amount" to amount, "currencyCode" to "EUR")
    val total = money((hold["fare"].asDouble + hold["taxes"].asDouble) * passengers.size)
    fun station(stopover: JsonObject) = mapOf("code" to stopover["IATACode"].asString, "name" to stopover["name"].asString,
        "city" to stopover["city"].asJsonObject.let { mapOf("code" to it["IATACode"].asString, "name" to it["name"].asString) })
    var segmentNumber = 0
    return mapOf(
        "orderId" to code,
        "totalPrice" to total,
        "paymentPrice" to total,
        "termsAndConditions" to mapOf("_links" to mapOf("ticketConditions" to mapOf("href" to "${baseUrl}travel/v3/reservations/$code/ticket-conditions"))),
        "productList" to mapOf("flightProduct" to mapOf(
            "price" to total,
            "status" to "UNPAID",
            "pricesPerPassenger" to listOf(mapOf("passengerType" to "ADT", "fare" to money(hold["fare"].asDouble), "totalTaxes" to money(hold["taxes"].asDouble))),
            "reservation" to mapOf(
                "bookingCode" to code,
                "passengers" to passengers.map { mapOf("passengerId" to it["id"].asString, "passengerType" to "ADT", "travelling" to true) },
                "itinerary" to mapOf(
                    "type" to booking["itineraryType"].asString,
                    "connections" to booking["journeys"].asJsonArray.mapIndexed { index, journey ->
                        val legs = journey.asJsonArray.map { segments.getValue(++segmentNumber) }
                        mapOf(
                            "connectionId" to "${index + 1}",
                            "origin" to station(legs.first()["departFrom"].asJsonObject),
                            "destination" to station(legs.last()["arriveOn"].asJsonObject),
                            "segments" to legs.map { segment ->
                                val flight = segment["marketingFlight"].asJsonObject
                                mapOf(
                                    "segmentId" to segment["id"].asString,
                                    "departFrom" to station(segment["departFrom"].asJsonObject),
                                    "arriveOn" to station(segment["arriveOn"].asJsonObject),
                                    "marketingFlight" to mapOf(
                                        "number" to flight["number"].asString,
                                        "carrier" to mapOf("code" to flight["carrier"].asJsonObject["code"].asString),
                                        "operatingFlight" to mapOf(
                                            "departureDateTime" to flight["operatingFlight"].asJsonObject["localScheduledDeparture"].asString + ":00",
                                            "arrivalDateTime" to flight["operatingFlight"].asJsonObject["localScheduledArrival"].asString + ":00"
                                        )
                                    )
                                )
                            }
                        )
                    }
                )
            )
        ))
    )
}

/** The connection (journey) number of a booking's segment, counting segments across journeys. */
private fun connectionOf(booking: JsonObject, segment: Int): Int {
    var n = 0
    booking["journeys"].asJsonArray.forEachIndexed { index, journey ->
        n += journey.asJsonArray.size()
        if (segment <= n) return index + 1
    }
    return 0
}

/** The routes behind the links [reservationView] hands out; each acts on the booking kept in memory. */
private fun StubServer.reservationLinkRoutes() {
    val base = "/travel/v3/reservations/{bookingCode}"

    fun booking(request: StubRequest) = bookings().firstOrNull { it["bookingCode"].asString == request.pathParams["bookingCode"] }

    fun passenger(request: StubRequest) = booking(request)?.get("passengers")?.asJsonArray?.map { it.asJsonObject }
        ?.firstOrNull { it["id"].asString == request.pathParams["passenger"] }

    fun key(request: StubRequest) = "${request.pathParams["bookingCode"]}/${request.pathParams["passenger"]}"

    // The frequent-flyer programmes a membership may be added for.
    route("GET", "$base/enumerations") { request ->
        booking(request) ?: return@route error(404, "no reservation ${request.pathParams["bookingCode"]}")
        ok(JsonObject().apply { add("loyaltyProgramCode", data.table("loyalty_programs")) })
    }

    // Memberships, one per programme and passenger.
    route("POST", "$base/passengers/{passenger}/memberships") { request ->
        val passenger = passenger(request) ?: return@route error(404, "no such passenger")
        val body = request.json().asJsonObject
        val program = body["loyaltyProgram"]?.asJsonObject?.get("code")?.asString.orEmpty()
        saveMembership(key(request), passenger, program, body["number"]?.asString.orEmpty(), 201)
    }
    route("PUT", "$base/passengers/{passenger}/memberships/{program}") { request ->
        val passenger = passenger(request) ?: return@route error(404, "no such passenger")
        val program = request.pathParams.getValue("program")
        if (!data.store("memberships").containsKey("${key(request)}/$program")) return@route error(404, "no $program membership")
        saveMembership(key(request), passenger, program, request.json().asJsonObject["number"]?.asString.orEmpty(), 204)
    }
    route("DELETE", "$base/passengers/{passenger}/memberships/{program}") { request ->
        data.store("memberships").remove("${key(request)}/${request.pathParams["program"]}")
            ?: return@route error(404, "no ${request.pathParams["program"]} membership")
        StubResponse(204)
    }
    // Linking the booking to a passenger's Flying Blue account gives that passenger the membership.
    route("POST", "$base/passengers/{passenger}/flying-blue") { request ->
        val passenger = passenger(request) ?: return@route error(404, "no such passenger")
        saveMembership(key(request), passenger, "FLYING_BLUE", request.json().asJsonObject["number"]?.asString.orEmpty(), 204)
    }

    // The passenger's contact e-mail: added once, then changed through its update link.
    route("POST", "$base/passengers/{passenger}/contact-details") { request ->
        passenger(request) ?: return@route error(404, "no such passenger")
        val email = request.json().asJsonObject["contactDetails"]?.asJsonArray?.firstOrNull()
            ?.asJsonObject?.get("emailAddress")?.asJsonObject?.get("emailAddress")?.asString
        saveEmail(key(request), email, 201)
    }
    route("PUT", "$base/passengers/{passenger}/contact-details/email") { request ->
        if (!data.store("contact-emails").containsKey(key(request))) return@route error(404, "no e-mail address to change")
        saveEmail(key(request), request.json().asJsonObject["emailAddress"]?.asJsonObject?.get("emailAddress")?.asString, 204)
    }

    // Unaccompanied-minor contacts (who brings and who collects the child) per passenger and flight.
    route("POST", "$base/unaccompanied-minor-contacts") { request ->
        val booking = booking(request) ?: return@route error(404, "no reservation ${request.pathParams["bookingCode"]}")
        val code = booking["bookingCode"].asString
        val segments = booking["journeys"].asJsonArray.sumOf { it.asJsonArray.size() }
        val sent = request.json().asJsonObject["passengers"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        sent.forEach { p ->
            val passenger = booking["passengers"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["id"].asInt == p["id"]?.asInt }
                ?: return@route refuse(422, "FIELD_VALIDATION", "UNKNOWN_PASSENGER", "passengers.id")
            if (passenger["type"].asString != "CHILD") return@route refuse(422, "FIELD_VALIDATION", "NOT_A_MINOR", "passengers.id")
            p["passengerFlightDetails"].asJsonArray.map { it.asJsonObject }.forEach { detail ->
                if (detail["segmentId"].asString.toIntOrNull() !in 1..segments) {
                    return@route refuse(422, "FIELD_VALIDATION", "UNKNOWN_SEGMENT", "passengerFlightDetails.segmentId")
                }
                val contacts = detail["unaccompaniedMinorContact"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
                if (contacts.isEmpty() || contacts.any { c ->
                        c["firstName"]?.asString.isNullOrBlank() || c["lastName"]?.asString.isNullOrBlank() ||
                            c["contactType"]?.asJsonObject?.get("code")?.asString !in setOf<String?>("DEPARTURE", "ARRIVAL")
                    }) {
                    return@route refuse(422, "FIELD_VALIDATION", "INCOMPLETE_CONTACT", "unaccompaniedMinorContact")
                }
            }
        }
        sent.forEach { p ->
            p["passengerFlightDetails"].asJsonArray.forEach { detail ->
                data.store("umnr")["$code/${p["id"].asInt}/${detail.asJsonObject["segmentId"].asString}"] = detail.asJsonObject
            }
        }
        StubResponse(204)
    }
    route("GET", "$base/passengers/{passenger}/segments/{segment}/umnr-handling-form") { request ->
        val passenger = passenger(request) ?: return@route error(404, "no such passenger")
        val um = data.store("umnr")["${key(request)}/${request.pathParams["segment"]}"] as? JsonObject
            ?: return@route error(404, "no unaccompanied-minor contacts for this flight")
        val contacts = um["unaccompaniedMinorContact"].asJsonArray.map { it.asJsonObject }.map { c ->
            "${c["contactType"].asJsonObject["code"].asString}: ${c["firstName"].asString} ${c["lastName"].asString} ${c["phoneNumber"]?.asString.orEmpty()}"
        }
        StubResponse(200, pdf(listOf("Unaccompanied minor handling form", "Booking ${request.pathParams["bookingCode"]}, flight segment ${request.pathParams["segment"]}",
            "Passenger: ${passenger["firstName"].asString} ${passenger["lastName"].asString}, born ${passenger["dateOfBirth"].asString}") + contacts),
            "application/pdf")
    }

    // A device subscribing to (optIn "true") or leaving (optIn "false") the booking's notifications.
    route("POST", "$base/push-subscriptions") { request ->
        val booking = booking(request) ?: return@route error(404, "no reservation ${request.pathParams["bookingCode"]}")
        val body = request.json().asJsonObject
        val device = body["pushNotificationManagerId"]?.asString
        if (device.isNullOrBlank()) return@route refuse(422, "FIELD_VALIDATION", "MISSING_DEVICE", "pushNotificationManagerId")
        val key = "${booking["bookingCode"].asString}/$device"
        if (body["optIn"]?.asString == "true") data.store("push-subscriptions")[key] = body else data.store("push-subscriptions").remove(key)
        StubResponse(204)
    }

    // Upgrade in advance: a journey flown all in economy that leaves more than a day from now can be
    // upgraded for cash, and for miles too when a passenger holds a Flying Blue membership.
    route("GET", "$base/upgrade-in-advance-eligibility") { request ->
        val booking = booking(request) ?: return@route error(404, "no reservation ${request.pathParams["bookingCode"]}")
        val code = booking["bookingCode"].asString
        val cancelled = data.store("cancelled-itineraries").containsKey(code)
        val member = data.store("memberships").keys.any { it.startsWith("$code/") && it.endsWith("/FLYING_BLUE") }
        ok(JsonObject().apply {
            add("connections", JsonArray().apply {
                booking["journeys"].asJsonArray.forEachIndexed { index, journey ->
                    val legs = journey.asJsonArray.map { it.asJsonObject }
                    val cash = !cancelled && legs.all { it["cabin"].asString == "M" } &&
                        departure(legs.first()).isAfter(ZonedDateTime.now().plusDays(1))
                    add(JsonObject().apply {
                        addProperty("oandDNumber", index + 1)
                        add("upgradeInAdvanceWithCash", JsonObject().apply {
                            add("online", JsonObject().apply { addProperty("eligibility", cash) })
                        })
                        add("upgradeInAdvanceWithMiles", JsonObject().apply {
                            add("online", JsonObject().apply { addProperty("eligibility", cash && member) })
                        })
                    })
                }
            })
        })
    }

    // Rebooking: a journey still to fly whose flight is cancelled or delayed on its date may be rebooked.
    route("GET", "$base/itinerary/rebooking-eligibility") { request ->
        val booking = booking(request) ?: return@route error(404, "no reservation ${request.pathParams["bookingCode"]}")
        val cancelled = data.store("cancelled-itineraries").containsKey(booking["bookingCode"].asString)
        val schedule = data.table("flightstatus").map { it.asJsonObject }
        ok(JsonObject().apply {
            add("connections", JsonArray().apply {
                booking["journeys"].asJsonArray.forEachIndexed { index, journey ->
                    val legs = journey.asJsonArray.map { it.asJsonObject }
                    val disrupted = legs.any { leg ->
                        schedule.first { (it["carrierCode"].asString + it["flightNumber"].asString) == leg["flight"].asString }["disruptions"]
                            .asJsonArray.any { it.asJsonObject["date"].asString == leg["date"]?.asString }
                    }
                    add(JsonObject().apply {
                        addProperty("oAndDNumber", index + 1)
                        addProperty("eligible", !cancelled && disrupted && departure(legs.first()).isAfter(ZonedDateTime.now()))
                    })
                }
            })
        })
    }

    // The trip summary mailed to an address.
    route("POST", "$base/trip-summary") { request ->
        val booking = booking(request) ?: return@route error(404, "no reservation ${request.pathParams["bookingCode"]}")
        val email = request.json().asJsonObject["email"]?.asString
        if (email == null || !emailPattern.matches(email)) return@route refuse(422, "FIELD_VALIDATION", "INVALID_EMAIL", "email")
        data.store("trip-summaries")[booking["bookingCode"].asString] = email
        StubResponse(204)
    }

    // Cancelling the itinerary: every flight of the booking is then shown cancelled; a second cancel
    // is answered with an error.
    route("DELETE", "$base/itinerary") { request ->
        val booking = booking(request) ?: return@route error(404, "no reservation ${request.pathParams["bookingCode"]}")
        val code = booking["bookingCode"].asString
        if (data.store("cancelled-itineraries").putIfAbsent(code, true) != null) {
            return@route ok(JsonObject().apply {
                add("errors", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("code", "ALREADY_CANCELLED")
                        addProperty("severity", "ERROR")
                        addProperty("name", "ALREADY_CANCELLED")
                        addProperty("description", "The itinerary of $code is already cancelled")
                    })
                })
            })
        }
        ok(JsonObject().apply { add("notification", JsonArray().apply { add(pair("ITINERARY_CANCELLED", "Itinerary cancelled")) }) })
    }
}

private val emailPattern = Regex("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")

/** An error answer in the reservation API's form, with a code the app tells apart. */
private fun StubServer.refuse(status: Int, code: String, name: String, path: String? = null) =
    StubResponse(status, gson.toJson(mapOf("errors" to listOf(
        mapOf("code" to code, "name" to name, "description" to name.lowercase().replace('_', ' '), "errorInputPath" to path)))))

/**
 * Keeps the [program] membership of a passenger (`[key]` is booking code/passenger id): the
 * programme must exist and the number be 6 to 12 letters or digits; a Flying Blue number must
 * belong to a member of the passenger's last name.
 */
private fun StubServer.saveMembership(key: String, passenger: JsonObject, program: String, number: String, status: Int): StubResponse {
    val programme = data.table("loyalty_programs").map { it.asJsonObject }.firstOrNull { it["code"].asString == program }
        ?: return refuse(422, "RESERVATION_UPDATE_FQTV_NOT_FOUND", "No frequent flyer programme $program")
    if (!Regex("[A-Za-z0-9]{6,12}").matches(number)) return refuse(422, "FIELD_VALIDATION", "INVALID_MEMBERSHIP_NUMBER", "number")
    if (program == "FLYING_BLUE") {
        val member = data.table("customer_profiles").map { it.asJsonObject }.firstOrNull { it["flyingBlueNumber"].asString == number }
            ?: return refuse(422, "RESERVATION_UPDATE_FQTV_NOT_FOUND", "No Flying Blue member $number")
        if (!member["lastName"].asString.equals(passenger["lastName"].asString, ignoreCase = true)) {
            return refuse(422, "RESERVATION_UPDATE_FQTV_NO_MATCH_FOR_NAME", "Flying Blue member $number is not ${passenger["lastName"].asString}")
        }
    }
    data.store("memberships")["$key/$program"] = JsonObject().apply {
        addProperty("number", number)
        add("loyaltyProgram", programme)
    }
    return StubResponse(status)
}

private fun StubServer.saveEmail(key: String, email: String?, status: Int): StubResponse {
    if (email == null || !emailPattern.matches(email)) return refuse(422, "FIELD_VALIDATION", "INVALID_EMAIL", "emailAddress.emailAddress")
    data.store("contact-emails")[key] = email
    return StubResponse(status)
}

/** A kept membership as the reservation shows it, with its update and delete links. */
private fun membershipView(passengerPath: String, membership: JsonObject) = JsonObject().apply {
    add("frequentTravelerMembership", JsonObject().apply {
        addProperty("number", membership["number"].asString)
        add("loyaltyProgram", membership["loyaltyProgram"])
        val link = "$passengerPath/memberships/${membership["loyaltyProgram"].asJsonObject["code"].asString}"
        add("_links", JsonObject().apply {
            add("update", href(link))
            add("delete", href(link))
        })
    })
}

/** When a booked flight leaves, in its airport's zone (also the commerce stand-in's booked flights, CommerceRoutes.bookedJourneys). */
internal fun StubServer.departure(leg: JsonObject): ZonedDateTime {
    val flight = data.table("flightstatus").map { it.asJsonObject }
        .first { (it["carrierCode"].asString + it["flightNumber"].asString) == leg["flight"].asString }
    val zone = data.table("flightstatus-airports").map { it.asJsonObject }.first { it["code"].asString == flight["origin"].asString }["zone"].asString
    return legDeparture(leg, flight, ZoneId.of(zone))
}

/** A leg leaves on its date at the flight's time, or (a trip under way) its `departsInMinutes` from now, or `departsInDays` from today at the flight's time. */
private fun legDeparture(leg: JsonObject, flight: JsonObject, zone: ZoneId): ZonedDateTime =
    leg["departsInMinutes"]?.let { ZonedDateTime.now(zone).plusMinutes(it.asLong).truncatedTo(ChronoUnit.MINUTES) }
        ?: leg["departsInDays"]?.let { ZonedDateTime.of(LocalDate.now(zone).plusDays(it.asLong), LocalTime.parse(flight["departure"].asString), zone) }
        ?: ZonedDateTime.of(LocalDate.parse(leg["date"].asString), LocalTime.parse(flight["departure"].asString), zone)

/** A one-page PDF showing [lines] of text (kept to ASCII, so its characters are its bytes). */
private fun pdf(lines: List<String>): String {
    val text = lines.mapIndexed { i, line ->
        val escaped = line.map { if (it.code in 32..126) it else '?' }.joinToString("").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
        "BT /F1 12 Tf 50 ${780 - 20 * i} Td ($escaped) Tj ET"
    }.joinToString("\n")
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString()
}
