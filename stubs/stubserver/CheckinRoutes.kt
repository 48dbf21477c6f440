// Stand-in backend, check-in part: reference data (countries, stations, passenger types, cabins)
// from data/refdata_*.json; check-in of the stored reservations in data/checkin_reservations.json
// (check-in groups, passenger selection, travel documents (APIS), acceptance (a passenger given a "seat" is checked in already), delivery options,
// boarding passes, e-mailing them, the dangerous goods a passenger may carry (data/dangerous_goods.json), cancel, go-show to an earlier flight of the booking's "goShow" list,
// the alternatives of a cancelled flight from the booking's "disruption" list, and for the bookings of
// data/checkin_disruptions.json those of a same-day return's cancelled return flight ("returnDisruption")
// and the flight the airline rebooked the passengers on ("rebooked"), with its confirmation), a booking of data/reservations.json marked "checkin" being reached
// from its reservation's check-in link; the reference data of its travel documents (genders, countries) from data/customer_valuesets.json;
// a passenger given a "passport" (its nationality) being asked for a passport until one is sent;
// passenger clearance (APIS documents per passenger). Check-in and clearance state is kept in
// memory per booking code, so a second start of the same booking sees what was done before.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Base64
import javax.imageio.ImageIO

internal fun StubServer.checkinRoutes() {
    referenceDataRoutes()
    checkinGroupRoutes()
    clearanceRoutes()
}

private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (key, value) ->
        when (value) {
            null -> {}
            is JsonElement -> add(key, value)
            is String -> addProperty(key, value)
            is Number -> addProperty(key, value)
            is Boolean -> addProperty(key, value)
            else -> error("unsupported $value")
        }
    }
}

private fun arr(items: Iterable<JsonElement>): JsonArray = JsonArray().apply { items.forEach { add(it) } }

private fun JsonElement?.str(key: String): String? = (this as? JsonObject)?.get(key)?.takeIf { !it.isJsonNull }?.asString

private fun StubServer.rows(name: String): List<JsonObject> = data.table(name).map { it.asJsonObject }

/** The bookings check-in serves: data/checkin_reservations.json and the disrupted ones of data/checkin_disruptions.json. */
private fun StubServer.checkinBookings(): List<JsonObject> = rows("checkin_reservations") + rows("checkin_disruptions")

// == Reference data

private fun StubServer.referenceDataRoutes() {
    route("GET", "/travel/offers/v3/reference-data") { request ->
        val bookingFlow = request.query["bookingFlow"] ?: "LEISURE"
        val market = request.headers["afkl-travel-country"] ?: "NL"
        val stations = rows("refdata_stations").filter { it["offered"]?.asBoolean != false }
        fun place(s: JsonObject) = obj("code" to s.str("code"), "type" to s.str("type"))
        val countries = stations.groupBy { it.str("countryCode") }.map { (code, inCountry) ->
            obj("code" to code, "label" to inCountry.first().str("countryName"),
                "cities" to arr(inCountry.groupBy { it.str("cityCode") }.map { (cityCode, inCity) ->
                    obj("code" to cityCode, "label" to inCity.first().str("cityName"),
                        "stopovers" to arr(inCity.map { obj("code" to it.str("code"), "label" to it.str("name"), "type" to it.str("type")) }))
                }))
        }
        val passengerTypes = rows("refdata_passengertypes")
            .filter { type -> type["bookingFlows"].asJsonArray.any { it.asString == bookingFlow } }
            .map { type -> JsonObject().also { copy -> type.entrySet().filter { it.key != "bookingFlows" }.forEach { copy.add(it.key, it.value) } } }
        val country = obj(
            "code" to market,
            "label" to countries.firstOrNull { it.str("code") == market }?.str("label"),
            "defaultLocation" to stations.firstOrNull { it["default"]?.asBoolean == true }?.let(::place),
            "originsWithType" to arr(stations.filter { it["origin"].asBoolean }.map(::place)),
            "destinationsWithType" to arr(stations.filter { it["destination"].asBoolean }.map(::place)),
            "passengerTypes" to arr(passengerTypes),
            "commercialCabins" to arr(rows("refdata_cabins")),
            "areas" to arr(listOf(obj("code" to "WORLD", "countries" to arr(countries)))),
        )
        ok(obj("market" to market, "countries" to arr(listOf(country))))
    }
}

// == Check-in

private class CheckinSession(val reservation: JsonObject) {
    // passenger id to seat; a passenger with a "seat" in the data was checked in before (on the web or at the desk)
    val accepted = passengers().mapNotNull { p -> p.str("seat")?.let { p.str("id")!! to it } }.toMap(mutableMapOf())
    val documents = mutableMapOf<String, JsonObject>() // passenger id to its advance passenger information
    var selected: Set<String> = passengers().map { it.str("id")!! }.toSet()
    var earlierFlight: JsonObject? = null // the go-show flight taken instead of the booked one
    val transferred = mutableMapOf<Int, List<JsonObject>>() // booked leg to the flights of the disruption alternative taken instead
    fun passengers() = reservation["passengers"].asJsonArray.map { it.asJsonObject }
    /** The alternatives offered for the booked flight when it is cancelled (disruption, SSCOP). */
    fun disruptionAlternatives(): List<JsonObject> = reservation["disruption"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
    /** On a same-day return, the alternatives offered for its return flight when that is cancelled too. */
    fun returnDisruptionAlternatives(): List<JsonObject> = reservation["returnDisruption"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
    fun segments() = earlierFlight?.let { listOf(it) }
        ?: reservation["segments"].asJsonArray.map { it.asJsonObject }.flatMapIndexed { leg, booked -> transferred[leg] ?: listOf(booked) }

    /** The booked flight of [leg] (0 out, 1 back on a return). */
    fun booked(leg: Int): JsonObject = reservation["segments"].asJsonArray[leg].asJsonObject

    /** The flights of a disruption alternative of [leg]: the booked segment with the fields given replaced. */
    fun alternativeFlights(leg: Int, alternative: JsonObject): List<JsonObject> = alternative["flights"].asJsonArray.map { changes ->
        booked(leg).deepCopy().apply { changes.asJsonObject.entrySet().forEach { (key, value) -> add(key, value) } }
    }

    /** The go-show flights: the booked segment with another number, times and availability; those leaving before the flight held now. */
    fun goShowFlights(): List<JsonObject> = reservation["goShow"]?.asJsonArray?.map { alternative ->
        reservation["segments"].asJsonArray.first().asJsonObject.deepCopy().apply {
            alternative.asJsonObject.entrySet().forEach { (key, value) -> add(key, value) }
        }
    }.orEmpty().filter { timeOf(it.str("departure")!!).isBefore(timeOf(segments().first().str("departure")!!)) }

    /** The flights the passengers were moved onto from the booked flight of [leg] (go-show, disruption transfer); null while they keep it. */
    fun moved(leg: Int): List<JsonObject>? = earlierFlight?.takeIf { leg == 0 }?.let { listOf(it) } ?: transferred[leg]
}

/**
 * The journeys of booking [code] (data/reservations.json's) as its check-in left them: a flight whose passengers
 * check-in moved (go-show, disruption transfer) gives way to the flights taken, by number and date, with their
 * schedule ("scheduled": the booked flight's with the new flight's number, airports, time and duration), no
 * longer cancelled. The reservation shows these.
 */
internal fun StubServer.journeysAfterCheckin(code: String, journeys: JsonArray): JsonArray {
    val session = data.store("checkin")[code] as? CheckinSession ?: return journeys
    val schedule = rows("flightstatus")
    var leg = 0
    return arr(journeys.map { journey -> arr(journey.asJsonArray.map { it.asJsonObject }.flatMap { booked ->
        session.moved(leg++)?.map { flight ->
            val departure = flight.str("departure")!!
            val scheduled = schedule.first { it.str("carrierCode") + it.str("flightNumber") == booked.str("flight") }.deepCopy().apply {
                addProperty("carrierCode", flight.str("carrier"))
                schedule.firstOrNull { it.str("carrierCode") == flight.str("carrier") }?.let { addProperty("airlineName", it.str("airlineName")) }
                addProperty("flightNumber", flight.str("number"))
                addProperty("origin", flight.str("origin"))
                addProperty("destination", flight.str("destination"))
                addProperty("departure", departure.substring(11, 16))
                addProperty("durationMinutes", Duration.between(timeOf(departure), timeOf(flight.str("arrival")!!)).toMinutes())
            }
            obj("flight" to flight.str("carrier") + flight.str("number"), "date" to departure.substring(0, 10), "cabin" to booked.str("cabin"),
                "sellingClass" to booked.str("sellingClass"), "scheduled" to scheduled)
        } ?: listOf(booked)
    }) })
}

/** A check-in time of the data, with its offset or (local time alone) read as UTC. */
private fun timeOf(text: String): OffsetDateTime =
    if (text.length > 16) OffsetDateTime.parse(text) else LocalDateTime.parse(text).atOffset(ZoneOffset.UTC)

private fun StubServer.session(code: String): CheckinSession =
    data.store("checkin")[code] as? CheckinSession ?: throw NoSuchElementException("no check-in for $code")

private fun StubServer.checkinGroupRoutes() {
    val base = "/checkin/v2/groups"

    route("POST", base) { request ->
        val body = request.json().asJsonObject["reservation"].asJsonObject
        val code = body.str("bookingCode").orEmpty().uppercase()
        val lastNames = body["passengers"]?.asJsonArray?.toList().orEmpty().mapNotNull { it.str("lastName")?.uppercase() }
        val reservation = checkinBookings().firstOrNull { it.str("bookingCode") == code }
            ?.takeIf { r -> r["passengers"].asJsonArray.any { it.str("lastName") in lastNames } }
            ?: return@route error(404, "No reservation $code for this name")
        val session = data.store("checkin").getOrPut(code) { CheckinSession(reservation) } as CheckinSession
        ok(groups(request.baseUrl(), code, session))
    }
    route("GET", "$base/{code}") { request ->
        val code = request.pathParams.getValue("code")
        ok(groups(request.baseUrl(), code, session(code)))
    }
    route("PUT", "$base/{code}/selection") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        val ids = request.json().asJsonObject["selection"].asJsonObject["selectedForCheckinGroup"].asJsonArray.map { it.str("id")!! }
        if (ids.isEmpty() || ids.any { id -> session.passengers().none { it.str("id") == id } }) return@route error(422, "Unknown passenger selected")
        session.selected = ids.toSet()
        ok(groups(request.baseUrl(), code, session))
    }
    route("PUT", "$base/{code}/acceptance") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        val status = request.json().asJsonObject["acceptanceStatus"].asJsonObject
        val confirmed = status["termsAndConditions"]?.asJsonArray?.toList().orEmpty()
            .filter { it.asJsonObject["confirmed"]?.asBoolean == true }.mapNotNull { it.str("code") }
        if (TERMS_CODE !in confirmed) return@route error(422, "The dangerous goods terms must be accepted")
        status["selectedForCheckinGroup"].asJsonArray.map { it.str("id")!! }.filter { it in session.selected }.forEach { id ->
            session.accepted.getOrPut(id) { "${12 + session.accepted.size}A" }
        }
        ok(groups(request.baseUrl(), code, session))
    }
    // What passengers may carry, from data/dangerous_goods.json, for the check-in's confirmation of none carried
    route("GET", "$base/{code}/dangerous-goods") { request ->
        session(request.pathParams.getValue("code"))
        ok(obj("data" to arr(listOf(obj("content" to obj("title" to "Dangerous goods", "categories" to arr(rows("dangerous_goods").map { category ->
            obj("title" to category.str("category"), "items" to arr(category["items"].asJsonArray.map { it.asJsonObject }.map { item ->
                obj("short_description" to item.str("description"), "allowed_hand_luggage" to item["hand"].asBoolean,
                    "allowed_checkin_luggage" to item["hold"].asBoolean,
                    "image" to obj("image_ul" to "${request.baseUrl()}/images/dangerous-goods/${item.str("code")}.png",
                        "image_ul_mobile" to "${request.baseUrl()}/images/dangerous-goods/${item.str("code")}.png"))
            }))
        })))))))
    }
    // The lists the passenger's travel documents are filled from, from data/customer_valuesets.json in the language asked:
    // genders, and its countries as countries, countries of issue and nationalities
    route("GET", "$base/{code}/reference-data") { request ->
        session(request.pathParams.getValue("code"))
        val language = request.headers["accept-language"].orEmpty().take(2).lowercase()
        fun pairs(set: String) = arr(rows("customer_valuesets").first { it.str("set") == set }["values"].asJsonArray.map { it.asJsonObject }.map { value ->
            obj("code" to value.str("code"), "name" to (value["names"].str(language) ?: value["names"].str("en")))
        })
        val countries = pairs("countries")
        ok(obj("referenceData" to obj("genders" to pairs("genders"), "countries" to countries,
            "countriesOfIssue" to countries, "nationalities" to countries)))
    }
    route("PUT", "$base/{code}/cancellation") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        request.json().asJsonObject["cancelAcceptance"].asJsonObject["selectedForCheckinGroup"].asJsonArray
            .forEach { session.accepted.remove(it.str("id")) }
        ok(groups(request.baseUrl(), code, session))
    }
    // Go-show: the earlier flights of the booked one; taking one that has seats moves the selected
    // passengers onto it and checks them in, a full one (waitlist) is refused.
    route("GET", "$base/{code}/go-show-alternatives") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        fun connection(id: String, ordinal: Int, availability: String, segment: JsonObject) = obj(
            "id" to id, "ordinal" to ordinal, "itinerary" to obj("type" to "ONE_WAY"),
            "availabilityType" to obj("code" to availability), "segments" to arr(listOf(segmentJson(0, segment))))
        val current = connection("C1", 1, "CURRENT_AVAILABLE", session.segments().first())
        current.add("alternativeConnections", arr(session.goShowFlights().mapIndexed { index, flight ->
            connection(flight.str("connectionId")!!, index + 2, flight.str("availability")!!, flight)
        }))
        ok(obj("connections" to arr(listOf(current)),
            "_links" to obj("checkin" to obj("href" to "${request.baseUrl()}$base/$code/go-show-acceptance"))))
    }
    route("PUT", "$base/{code}/go-show-acceptance") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        val status = request.json().asJsonObject["acceptanceStatus"].asJsonObject
        val id = status["connections"]?.asJsonArray?.firstOrNull()?.str("id")
        val flight = session.goShowFlights().firstOrNull { it.str("connectionId") == id }
            ?: return@route error(422, "No go-show flight $id")
        if (flight.str("availability") != "AVAILABLE") return@route error(422, "KL${flight.str("number")} is full: the passengers are on its waitlist")
        session.earlierFlight = flight
        status["selectedForCheckinGroup"].asJsonArray.map { it.str("id")!! }.filter { it in session.selected }.forEach { passenger ->
            session.accepted[passenger] = "${20 + session.accepted.size}C"
        }
        ok(groups(request.baseUrl(), code, session))
    }
    // Disruption (SSCOP): the booked flight is cancelled; the booking's "disruption" list gives the
    // alternatives, each one or more flights (the booked segment with the fields given replaced).
    // On a same-day return whose return flight is cancelled too, the return comes as a second
    // connection with the "returnDisruption" alternatives; asked for the outbound picked (its
    // connection id), the answer is the return alone, with the alternatives leaving after it lands.
    route("GET", "$base/{code}/disruption-alternatives") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        fun disrupted(id: String, ordinal: Int, leg: Int, alternatives: List<JsonObject>) = obj(
            "id" to id, "ordinal" to ordinal, "itinerary" to obj("type" to "ONE_WAY"),
            "availabilityType" to obj("code" to "CURRENT_NOT_AVAILABLE"),
            "segments" to arr(listOf(segmentJson(0, session.booked(leg)))),
            "alternativeConnections" to arr(alternatives.mapIndexed { index, alternative ->
                obj("id" to alternative.str("connectionId"), "ordinal" to ordinal + index + 1, "duration" to alternative.str("duration"),
                    "itinerary" to obj("type" to "ONE_WAY"), "availabilityType" to obj("code" to alternative.str("availability")),
                    "segments" to arr(session.alternativeFlights(leg, alternative).mapIndexed(::segmentJson)),
                    "_links" to obj("transfer" to obj("href" to "${request.baseUrl()}$base/$code/disruption-transfer/${alternative.str("connectionId")}")))
            }),
        )
        // A booking the airline rebooked: the first connection is the flight it holds now, with the
        // cancelled one as its original connection.
        val rebooked = session.reservation["rebooked"]?.asJsonObject
        val outbound = disrupted("C1", 1, 0, session.disruptionAlternatives()).apply {
            if (rebooked == null) return@apply
            add("originalConnection", obj("id" to "C0", "ordinal" to 0, "itinerary" to obj("type" to "ONE_WAY"),
                "availabilityType" to obj("code" to "CURRENT_NOT_AVAILABLE"), "segments" to remove("segments")))
            add("segments", arr(session.alternativeFlights(0, rebooked).mapIndexed(::segmentJson)))
            add("availabilityType", obj("code" to "CURRENT_AVAILABLE"))
        }
        val returnAlternatives = session.returnDisruptionAlternatives()
        if (returnAlternatives.isEmpty()) return@route ok(obj("connections" to arr(listOf(outbound))))
        val pickedId = request.query["selectedOutboundConnectionId"]
        val landing = pickedId?.let { id ->
            val flights = if (id == "C1") listOf(session.booked(0))
            else session.disruptionAlternatives().firstOrNull { it.str("connectionId") == id }?.get("flights")?.asJsonArray?.map { it.asJsonObject }
                ?: return@route error(404, "No alternative $id")
            OffsetDateTime.parse(flights.last().str("arrival")!!)
        }
        val fitting = returnAlternatives.filter { alternative ->
            landing == null || OffsetDateTime.parse(alternative["flights"].asJsonArray.first().str("departure")!!).isAfter(landing)
        }
        val inbound = disrupted("C2", session.disruptionAlternatives().size + 2, 1, fitting)
        ok(obj("connections" to arr(if (landing == null) listOf(outbound, inbound) else listOf(inbound))))
    }
    // Confirming the flight the airline rebooked the passengers on: the flights confirmed are kept per booking.
    route("POST", "$base/{code}/rebooking-confirmation") { request ->
        val code = request.pathParams.getValue("code")
        session(code)
        val flights = request.json().asJsonObject["confirmedFlights"]?.asJsonArray?.map { confirmed ->
            confirmed.asJsonObject["operatingFlight"].let { it.asJsonObject["carrier"].str("code") + it.str("number") }
        }.orEmpty()
        if (flights.isEmpty()) return@route error(422, "No flight confirmed")
        data.store("rebooking-confirmations")[code] = flights
        ok(obj())
    }
    // Taking a disruption alternative moves the passengers onto its flights at once: the answer
    // leaves no time to wait for the transfer.
    route("PUT", "$base/{code}/disruption-transfer/{id}") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        val id = request.pathParams.getValue("id")
        val (leg, alternative) = listOf(session.disruptionAlternatives(), session.returnDisruptionAlternatives()).withIndex()
            .firstNotNullOfOrNull { (leg, alternatives) -> alternatives.firstOrNull { it.str("connectionId") == id }?.let { leg to it } }
            ?: return@route error(404, "No alternative $id")
        session.transferred[leg] = session.alternativeFlights(leg, alternative)
        ok(groups(request.baseUrl(), code, session).apply { addProperty("remainingWaitTime", "PT0S") })
    }
    // Advance passenger information (APIS): each passenger sent needs a nationality and a primary
    // travel document with a number that is valid on the day of the flight.
    route("PUT", "$base/{code}/passenger-information") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        val flightDate = session.segments().first().str("departure")!!.substring(0, 10)
        val sent = request.json().asJsonObject["passengerInformation"].asJsonObject["selectedForCheckinGroup"].asJsonArray.map { it.asJsonObject }
        sent.forEach { p ->
            val id = p.str("id")
            if (session.passengers().none { it.str("id") == id }) return@route error(422, "Unknown passenger $id")
            val api = p["advancePassengerInformation"]?.asJsonObject ?: return@route error(422, "No travel document for $id")
            val document = api["requiredPrimaryDocumentChoice"]?.asJsonObject?.get("travelDocument")?.asJsonObject
            val nationality = api["nationality"]?.asJsonObject?.str("code")
            when {
                nationality.isNullOrBlank() -> return@route error(422, "The nationality of $id is required")
                document?.str("number").isNullOrBlank() -> return@route error(422, "The document number of $id is required")
                (document.str("expiryDate") ?: "") <= flightDate -> return@route error(422, "The document of $id expires before the flight")
            }
            session.documents[id!!] = obj(
                "nationality" to obj("code" to nationality),
                "apiDocuments" to arr(listOf(obj("travelDocument" to obj(
                    "number" to document.str("number"), "expiryDate" to document.str("expiryDate"),
                    "surname" to document.str("surname"), "givenNames" to document.str("givenNames"),
                    "type" to obj("code" to document["type"]?.asJsonObject?.str("code")),
                    "countryOfIssue" to obj("code" to document["countryOfIssue"]?.asJsonObject?.str("code")),
                )))),
            )
        }
        ok(groups(request.baseUrl(), code, session))
    }
    route("GET", "$base/{code}/delivery-options") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        val segment = session.segments().first()
        fun option(type: String, address: String) = obj("type" to type, "deliveryAddresses" to arr(listOf(obj("type" to address))))
        ok(obj(
            "selectedForCheckinGroup" to arr(session.accepted.keys.map { id ->
                obj("id" to id, "checkinDocuments" to arr(listOf(obj(
                    "boardingPass" to obj(
                        "available" to arr(listOf(option("EBP", "ON_DEVICE"), option("RAW_DATA_EBP", "ON_DEVICE"), option("PDF", "EMAIL"))),
                        "boardingPassSegments" to arr(listOf(obj("departureStationCode" to segment.str("origin"),
                            "operatingFlightCode" to segment.str("carrier") + segment.str("number")))),
                    ),
                    "checkinConfirmation" to obj("available" to arr(listOf(option("PDF", "EMAIL")))),
                ))))
            }),
            "_links" to obj("checkinDocuments" to obj("href" to "${request.baseUrl()}$base/$code/documents")),
        ))
    }
    route("POST", "$base/{code}/documents") { request ->
        val code = request.pathParams.getValue("code")
        val session = session(code)
        // Documents sent by e-mail (boarding pass PDF, confirmation): each needs an e-mail address
        // and a checked-in passenger; nothing is mailed, the request is only checked.
        request.json().asJsonObject["documentsToBeSent"]?.asJsonArray?.let { sent ->
            sent.map { it.asJsonObject }.forEach { delivery ->
                val addresses = delivery["deliveryAddress"]?.asJsonObject?.get("emails")?.asJsonArray?.mapNotNull { it.str("address") }.orEmpty()
                if (addresses.none { it.contains('@') }) return@route error(422, "An e-mail address is required")
                delivery["checkinDocuments"].asJsonArray.flatMap { it.asJsonObject.entrySet().map { e -> e.value.str("passengerId") } }
                    .forEach { id -> if (id !in session.accepted) return@route error(422, "Passenger $id is not checked in") }
            }
            return@route ok(obj())
        }
        val documents = request.json().asJsonObject["documentsToBeRetrieved"].asJsonObject["checkinDocuments"].asJsonArray
        val passes = documents.map { it.asJsonObject["boardingPass"].asJsonObject }.map { pass ->
            val id = pass.str("passengerId")!!
            val seat = session.accepted[id] ?: return@route error(422, "Passenger $id is not checked in")
            val type = pass["selected"].asJsonArray.first().str("type")
            val passenger = session.passengers().first { it.str("id") == id }
            obj("id" to id, "checkinDocuments" to arr(listOf(obj("boardingPass" to boardingPass(code, passenger, session.segments().first(), seat, type)))))
        }
        ok(obj("selectedForCheckinGroup" to arr(passes)))
    }
}

private const val TERMS_CODE = "DANGEROUS_GOODS"

private fun StubRequest.baseUrl() = "http://${headers["host"]}"

/** The boarding pass of one passenger: an image (EBP) or its data (RAW_DATA_EBP). */
private fun boardingPass(code: String, passenger: JsonObject, segment: JsonObject, seat: String, type: String?): JsonObject {
    val flight = segment.str("carrier") + segment.str("number")
    val name = "${passenger.str("lastName")}/${passenger.str("firstName")}"
    val barcode = "M1$name E$code ${segment.str("origin")}${segment.str("destination")}$flight $seat"
    val departure = segment.str("departure")!!
    val boarding = departure.substring(0, 11) + "%02d:%s".format((departure.substring(11, 13).toInt() + 23) % 24, departure.substring(14, 16))
    val segmentJson = obj(
        "departureStationCode" to segment.str("origin"), "arrivalStationCode" to segment.str("destination"),
        "departureCityName" to segment.str("originCity"), "arrivalCityName" to segment.str("destinationCity"),
        "operatingFlightCode" to flight, "departureDateTime" to departure, "arrivalDateTime" to segment.str("arrival"),
        "boardingDateTime" to boarding, "gateClosingTime" to departure.substring(11, 13) + ":" + "%02d".format(maxOf(0, departure.substring(14, 16).toInt() - 5)),
        "gate" to segment.str("gate"), "boardingTerminal" to "1", "assignedSeat" to seat, "cabinClassDescription" to segment.str("cabin"),
    )
    val encoded = Base64.getEncoder().encodeToString(barcodePicture(barcode))
    return if (type == "RAW_DATA_EBP") {
        obj("eBPBarcode" to barcode, "passengerNameLong" to name, "aztecBarcodeImage" to encoded,
            "ticketBookletNumber" to passenger.str("ticket"), "boardingPassSegments" to arr(listOf(segmentJson)))
    } else {
        obj("eBPContent" to encoded, "boardingPassSegments" to arr(listOf(segmentJson)))
    }
}

/** A picture of [barcode] (a PNG, as the pass's image is): a plain barcode, a bar for each bit of its text. */
private fun barcodePicture(barcode: String): ByteArray {
    val bits = barcode.toByteArray().flatMap { byte -> (7 downTo 0).map { (byte.toInt() shr it) and 1 } }
    val image = BufferedImage(bits.size * 2 + 20, 80, BufferedImage.TYPE_BYTE_BINARY)
    val graphics = image.createGraphics()
    graphics.color = Color.WHITE
    graphics.fillRect(0, 0, image.width, image.height)
    graphics.color = Color.BLACK
    bits.forEachIndexed { index, bit -> if (bit == 1) graphics.fillRect(10 + index * 2, 10, 2, 60) }
    graphics.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

private fun StubServer.groups(baseUrl: String, code: String, session: CheckinSession): JsonObject {
    val groupUrl = "$baseUrl/checkin/v2/groups/$code"
    val segments = session.segments()
    fun passenger(p: JsonObject): JsonObject {
        val seat = session.accepted[p.str("id")]
        return obj(
            "id" to p.str("id"), "firstName" to p.str("firstName"), "lastName" to p.str("lastName"),
            "dateOfBirth" to p.str("dateOfBirth"), "gender" to p.str("gender")?.let { obj("code" to it) },
            "type" to obj("code" to p.str("type")),
            "reservation" to obj("bookingCode" to code),
            "advancePassengerInformation" to (session.documents[p.str("id")] ?: p.str("passport")?.let(::passportRequired)),
            "passengerFlightDetails" to arr(segments.map { s ->
                obj("operatingFlightSegmentId" to s.str("id"),
                    "checkinStatus" to if (seat != null) "ACCEPTED" else "NOT_CHECKED_IN",
                    "ticketCoupon" to obj("ticketBooklet" to obj("number" to p.str("ticket"))),
                    "seatAssignments" to arr(listOfNotNull(seat?.let { obj("seat" to obj("number" to it)) })))
            }),
        )
    }
    val (selected, others) = session.passengers().partition { it.str("id") in session.selected }
    return obj(
        "selectedForCheckinGroup" to arr(selected.map(::passenger)),
        "notEligibleForCheckinGroup" to arr(others.map(::passenger)),
        "connections" to arr(listOf(obj(
            "id" to "C1", "ordinal" to 1,
            "itinerary" to obj("type" to "ONE_WAY"),
            "segments" to arr(segments.mapIndexed(::segmentJson)),
        ))),
        "termsAndConditions" to arr(listOf(obj("code" to TERMS_CODE, "type" to "DANGEROUS_GOODS", "confirmed" to false,
            "text" to "I carry no dangerous goods"))),
        // A booking with go-show flights asks whether the passengers can be at the gate in time.
        "promptQuestions" to arr(listOfNotNull(if (session.goShowFlights().isEmpty()) null else obj("code" to "GO_SHOW_ON_TIME",
            "type" to "YES_NO", "questionText" to "Can you be at the gate of the earlier flight in time?",
            "promptAnswers" to arr(listOf(obj("code" to "YES"), obj("code" to "NO")))))),
        "allowanceSharingAllowed" to true,
        "_links" to obj(
            "self" to obj("href" to groupUrl),
            "selectPassengers" to obj("href" to "$groupUrl/selection"),
            "passengerInformation" to obj("href" to "$groupUrl/passenger-information"),
            "checkin" to obj("href" to "$groupUrl/acceptance"),
            "cancelCheckin" to obj("href" to "$groupUrl/cancellation"),
            "deliveryOptions" to obj("href" to "$groupUrl/delivery-options"),
            "dangerousGoods" to obj("href" to "$groupUrl/dangerous-goods"),
            "referenceData" to obj("href" to "$groupUrl/reference-data"),
            "alternativeFlightsForGoShow" to if (session.goShowFlights().isEmpty()) null else obj("href" to "$groupUrl/go-show-alternatives"),
            "alternativeConnectionsByDates" to if (session.disruptionAlternatives().isEmpty()) null else obj("href" to "$groupUrl/disruption-alternatives"),
            "alternativeReturnConnectionsByDates" to if (session.returnDisruptionAlternatives().isEmpty()) null else obj("href" to "$groupUrl/disruption-alternatives"),
            // A booking with compensations (data/fnb-compensations.json) links their eligibility.
            "compensations_v2" to if (rows("fnb-compensations").none { it.str("bookingCode") == code }) null else obj("href" to "$baseUrl/travel/compensations/$code/eligibility"),
        ),
    )
}

/** What a passenger of the given nationality whose data has "passport" is asked for until one is sent: a passport's number, expiry and names. */
private fun passportRequired(nationality: String): JsonObject = obj(
    "nationality" to obj("code" to nationality),
    "requiredPrimaryDocumentChoices" to arr(listOf(obj("travelDocument" to obj(
        "type" to obj("code" to "PASSPORT", "name" to "Passport"),
        "apiDocumentRequirements" to obj("mandatory" to true, "numberRequired" to true, "expiryDateRequired" to true,
            "givenNamesRequired" to true, "surnameRequired" to true),
    )))),
)

private fun segmentJson(index: Int, s: JsonObject): JsonObject {
    fun place(airport: String?, name: String?, city: String?) =
        obj("airport" to obj("code" to airport, "name" to name, "city" to obj("name" to city)))
    return obj("ordinal" to index + 1, "type" to "FLIGHT",
        "operatingFlightSegment" to obj("id" to s.str("id"),
            "scheduledLocalDepartureDateTime" to s.str("departure"), "scheduledLocalArrivalDateTime" to s.str("arrival"),
            "operatingFlight" to obj("number" to s.str("number"), "carrier" to obj("code" to s.str("carrier")))),
        "departure" to place(s.str("origin"), s.str("originName"), s.str("originCity")),
        "arrival" to place(s.str("destination"), s.str("destinationName"), s.str("destinationCity")))
}

// == Passenger clearance (APIS)

private fun StubServer.clearanceRoutes() {
    val base = "/travel/v2/passengerclearances"
    fun documents(code: String, passengerId: String) =
        data.store("clearance").getOrPut("$code/$passengerId") { mutableMapOf<String, JsonObject>() } as MutableMap<String, JsonObject>

    fun result(baseUrl: String, reservation: JsonObject, errors: List<JsonObject> = emptyList()): JsonObject {
        val code = reservation.str("bookingCode")!!
        return obj(
            "passengerClearances" to arr(reservation["passengers"].asJsonArray.mapIndexed { index, p ->
                val passengerId = p.str("id")!!
                val link = "$baseUrl$base/$code/passengers/$passengerId/documents"
                val present = documents(code, passengerId)
                fun attribute(name: String, value: String?) = obj("code" to name, "name" to name, "datatype" to "STRING", "value" to value,
                    "rules" to arr(listOf(obj("attributeRuleCardinality" to obj("mandatory" to true)))))
                val passport = present.values.map { doc ->
                    obj("id" to doc.str("id"), "number" to doc.str("number"),
                        "documentType" to obj("code" to "PASSPORT", "name" to "Passport"),
                        "update" to obj("href" to "$link/${doc.str("id")}"), "delete" to obj("href" to "$link/${doc.str("id")}"),
                        "attributes" to arr(listOf("number", "surname", "givenNames", "expiryDate").map { attribute(it, doc.str(it)) }),
                        "scanEnabled" to true)
                }
                val required = if (passport.isEmpty()) listOf(obj("documentType" to obj("code" to "PASSPORT", "name" to "Passport"),
                    "add" to obj("href" to link),
                    "attributes" to arr(listOf("number", "surname", "givenNames", "expiryDate").map { attribute(it, null) }),
                    "scanEnabled" to true)) else emptyList()
                obj("id" to "PC${index + 1}",
                    "passenger" to obj("id" to passengerId, "passengerReferenceId" to index + 1,
                        "firstName" to p.str("firstName"), "lastName" to p.str("lastName")),
                    "requiredDocuments" to arr(required), "presentDocuments" to arr(passport),
                    "clearanceStatus" to obj("status" to if (passport.isEmpty()) "NOT_TRAVEL_READY" else "TRAVEL_READY"))
            }),
            "errors" to arr(errors),
        )
    }

    fun reservation(code: String) = checkinBookings().firstOrNull { it.str("bookingCode") == code.uppercase() }

    /** Stores the sent passport unless it expires before the last flight; answers the new clearances. */
    fun save(request: StubRequest, documentId: String?): StubResponse {
        val code = request.pathParams.getValue("code")
        val passengerId = request.pathParams.getValue("passenger")
        val reservation = reservation(code) ?: return error(404, "No reservation $code")
        val reference = reservation["passengers"].asJsonArray.indexOfFirst { it.str("id") == passengerId } + 1
        if (reference == 0) return error(404, "No passenger $passengerId")
        val sent = request.json().asJsonObject["documents"].asJsonArray.first().asJsonObject
        val lastFlight = reservation["segments"].asJsonArray.maxOf { it.str("arrival")!!.substring(0, 10) }
        val expiry = sent.str("expiryDate")
        if (expiry == null || expiry < lastFlight) {
            return StubResponse(422, gson.toJson(result(request.baseUrl(), reservation, listOf(obj(
                "code" to "PCAPI-02.010", "name" to "DOCUMENT_EXPIRED", "severityLevel" to "ERROR",
                "description" to "The document expires before the end of the trip", "passengerReferenceId" to reference)))))
        }
        val id = documentId ?: "D$passengerId-${sent.str("number")}"
        documents(code, passengerId)[id] = obj("id" to id, "number" to sent.str("number"), "surname" to sent.str("surname"),
            "givenNames" to sent.str("givenNames"), "expiryDate" to expiry)
        return ok(result(request.baseUrl(), reservation, listOf(obj("code" to if (documentId == null) "PCAPI-01.001" else "PCAPI-01.002",
            "severityLevel" to "INFO", "description" to "Document saved", "passengerReferenceId" to reference))))
    }

    route("GET", base) { request ->
        val reservation = reservation(request.query["Reservation.id"].orEmpty()) ?: return@route error(404, "No reservation")
        ok(result(request.baseUrl(), reservation))
    }
    route("POST", "$base/{code}/passengers/{passenger}/documents") { save(it, null) }
    route("PUT", "$base/{code}/passengers/{passenger}/documents/{document}") { save(it, it.pathParams.getValue("document")) }
    route("DELETE", "$base/{code}/passengers/{passenger}/documents/{document}") { request ->
        val code = request.pathParams.getValue("code")
        val reservation = reservation(code) ?: return@route error(404, "No reservation $code")
        documents(code, request.pathParams.getValue("passenger")).remove(request.pathParams.getValue("document"))
            ?: return@route error(404, "No such document")
        ok(result(request.baseUrl(), reservation))
    }
}
