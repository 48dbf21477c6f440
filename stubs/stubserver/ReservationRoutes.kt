// Stand-in backend, reservation part: a reservation is found by its booking code (or a ticket
// number) and a passenger's last name, and answered as the reservation API shows it. The answer is
// computed from data/reservations.json (bookings: passengers, tickets, ordered products, and the
// flights of each journey by number and date) and the daily schedule and airports of the flight
// status data set: times, durations, stopovers, coupons and products follow from them. Invoice
// requests sent to a reservation's invoice link are checked and kept in memory.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal fun StubServer.reservationRoutes() {
    route("GET", "/travel/v3/reservations") { request ->
        val reference = request.query["bookingCode"] ?: request.query["ticket"]
        val lastName = request.query["lastName"]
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

    // The refresh link handed out with every reservation.
    route("GET", "/travel/v3/reservations/{bookingCode}") { request ->
        val booking = bookings().firstOrNull { it["bookingCode"].asString == request.pathParams["bookingCode"] }
            ?: return@route error(404, "no reservation ${request.pathParams["bookingCode"]}")
        ok(reservationView(booking))
    }
}

private val offsetTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmZ")
private val localTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")

private fun StubServer.bookings(): List<JsonObject> = data.table("reservations").map { it.asJsonObject }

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

private fun href(url: String) = JsonObject().apply { addProperty("href", url) }

private fun StubServer.reservationView(booking: JsonObject): JsonObject {
    val code = booking["bookingCode"].asString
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
    booking["journeys"].asJsonArray.forEachIndexed { index, journey ->
        val segments = JsonArray()
        var first: ZonedDateTime? = null
        var last: ZonedDateTime? = null
        var origin = ""
        var destination = ""
        journey.asJsonArray.map { it.asJsonObject }.forEach { leg ->
            val flight = schedule.first { (it["carrierCode"].asString + it["flightNumber"].asString) == leg["flight"].asString }
            val from = flight["origin"].asString
            val to = flight["destination"].asString
            val departure = ZonedDateTime.of(LocalDate.parse(leg["date"].asString),
                LocalTime.parse(flight["departure"].asString), ZoneId.of(airports.getValue(from)["zone"].asString))
            val duration = Duration.ofMinutes(flight["durationMinutes"].asLong)
            val arrival = departure.plus(duration).withZoneSameInstant(ZoneId.of(airports.getValue(to)["zone"].asString))
            if (first == null) { first = departure; origin = from }
            last = arrival
            destination = to
            segmentNumber++
            val segment = JsonObject().apply {
                addProperty("id", segmentNumber)
                // A booking open for online check-in has its own (local) segments, flown or not.
                addProperty("type", if (booking["checkin"]?.asBoolean == true) "LOCAL" else if (index == 0) "ONWARD" else "INBOUND")
                addProperty("informational", false)
                addProperty("haulType", flight["haul"].asString)
                add("departFrom", stopover(from))
                add("arriveOn", stopover(to))
                add("marketingFlight", JsonObject().apply {
                    add("carrier", pair(flight["carrierCode"].asString, flight["airlineName"].asString))
                    addProperty("number", flight["flightNumber"].asString)
                    addProperty("numberOfStops", 0)
                    add("sellingClass", JsonObject().apply { addProperty("code", leg["sellingClass"].asString) })
                    add("status", pair("CONFIRMED", "Confirmed"))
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
            // Check-in of a booking open for it starts at the check-in part's groups endpoint.
            if (booking["checkin"]?.asBoolean == true) add("links", JsonObject().apply { add("checkinGroups", href("/checkin/v2/groups")) })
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
                        val cabin = booking["journeys"].asJsonArray.flatMap { it.asJsonArray }
                            .map { it.asJsonObject }[n - 1]["cabin"].asString
                        add("cabin", JsonObject().apply {
                            addProperty("code", cabin)
                            addProperty("name", if (cabin == "W") "Premium Comfort" else "Economy")
                        })
                    })
                }
            })
        })
    }

    return JsonObject().apply {
        addProperty("bookingCode", code)
        addProperty("posCountry", booking["posCountry"].asString)
        addProperty("reservationResourceId", "res-" + code.lowercase())
        add("reservationTypes", JsonArray().apply {
            booking["reservationTypes"].asJsonArray.forEach { add(pair(it.asString, it.asString)) }
        })
        add("passengers", passengers)
        add("itinerary", JsonObject().apply {
            addProperty("type", booking["itineraryType"].asString)
            add("connections", connections)
        })
        add("_links", JsonObject().apply {
            add("self", href("/travel/v3/reservations/$code"))
            add("refresh", href("/travel/v3/reservations/$code"))
            add("invoice", href("/travel/v3/reservations/$code/invoice"))
        })
    }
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

