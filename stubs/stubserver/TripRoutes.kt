// Stand-in backend, trip part: flight status (search by date range, number or route; one flight by
// its id), disruption certificates, and food and beverage / hotel compensation vouchers. Answers
// are computed from data/flightstatus.json (a small daily schedule with a few disruptions on given
// days), data/flightstatus-airports.json and data/fnb-compensations.json (the compensations each
// disrupted booking is entitled to); issued and delivered vouchers are kept in memory.
package stubserver

import com.google.gson.JsonObject
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal fun StubServer.tripRoutes() {
    flightStatusRoutes()
    disruptionCertificateRoutes()
    compensationRoutes()
}

private val apiDateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
private val idDate = DateTimeFormatter.ofPattern("yyyyMMdd")

/** One scheduled flight on one day. */
private class Departure(val flight: JsonObject, val date: LocalDate, val departure: ZonedDateTime, val arrival: ZonedDateTime)

private fun StubServer.flightStatusRoutes() {
    fun airport(code: String): JsonObject = data.table("flightstatus-airports").map { it.asJsonObject }
        .firstOrNull { it["code"].asString == code } ?: error("unknown airport $code")

    fun departureOn(flight: JsonObject, date: LocalDate): Departure {
        val from = ZoneId.of(airport(flight["origin"].asString)["zone"].asString)
        val to = ZoneId.of(airport(flight["destination"].asString)["zone"].asString)
        val departure = ZonedDateTime.of(date, LocalTime.parse(flight["departure"].asString), from)
        val arrival = departure.plusMinutes(flight["durationMinutes"].asLong).withZoneSameInstant(to)
        return Departure(flight, date, departure, arrival)
    }

    fun flightId(d: Departure) = "${d.date.format(idDate)}+${d.flight["carrierCode"].asString}+${d.flight["flightNumber"].asString}"

    fun place(code: String, time: ZonedDateTime, gate: String?) = JsonObject().apply {
        val a = airport(code)
        add("airport", JsonObject().apply {
            addProperty("code", code)
            addProperty("name", a["name"].asString)
            add("city", JsonObject().apply {
                addProperty("code", a["cityCode"].asString)
                addProperty("name", a["cityName"].asString)
                add("country", JsonObject().apply {
                    addProperty("code", a["countryCode"].asString)
                    addProperty("name", a["countryName"].asString)
                })
            })
            add("location", JsonObject().apply {
                addProperty("latitude", a["latitude"].asFloat)
                addProperty("longitude", a["longitude"].asFloat)
            })
            if (gate != null) add("places", JsonObject().apply {
                add("gateNumber", gson.toJsonTree(listOf(gate)))
            })
        })
        add("times", JsonObject().apply { addProperty("scheduled", time.format(apiDateTime)) })
    }

    /** The operational flight as the API shows it now: status from the day's disruption and the clock. */
    fun operationalFlight(d: Departure): JsonObject {
        val disruption = d.flight["disruptions"].asJsonArray.map { it.asJsonObject }
            .firstOrNull { it["date"].asString == d.date.toString() }
        val cancelled = disruption?.get("cancelled")?.asBoolean == true
        val delay = Duration.ofMinutes(disruption?.get("delayMinutes")?.asLong ?: 0)
        val now = Instant.now()
        val actualDeparture = d.departure.plus(delay)
        val actualArrival = d.arrival.plus(delay)
        val status = when {
            cancelled -> "CANCELLED"
            now.isAfter(actualArrival.toInstant()) -> "ARRIVED"
            now.isAfter(actualDeparture.toInstant()) -> "IN_FLIGHT"
            !delay.isZero -> "DELAYED_DEPARTURE"
            else -> "ON_TIME"
        }
        val departure = place(d.flight["origin"].asString, d.departure, d.flight["gate"].asString)
        val arrival = place(d.flight["destination"].asString, d.arrival, null)
        val departureTimes = departure["times"].asJsonObject
        val arrivalTimes = arrival["times"].asJsonObject
        if (!cancelled) {
            departureTimes.addProperty("estimatedPublic", actualDeparture.format(apiDateTime))
            arrivalTimes.addProperty("estimatedArrival", actualArrival.format(apiDateTime))
            if (status == "IN_FLIGHT" || status == "ARRIVED") departureTimes.addProperty("actual", actualDeparture.format(apiDateTime))
            if (status == "ARRIVED") arrivalTimes.addProperty("actual", actualArrival.format(apiDateTime))
        }
        val leg = JsonObject().apply {
            add("departureInformation", departure)
            add("arrivalInformation", arrival)
            addProperty("status", status)
            addProperty("legStatusPublic", status)
            addProperty("serviceType", "J")
            addProperty("scheduledFlightDuration", Duration.ofMinutes(d.flight["durationMinutes"].asLong).toString())
            add("aircraft", JsonObject().apply {
                addProperty("typeCode", d.flight["aircraft"].asString)
                addProperty("typeName", d.flight["aircraftName"].asString)
            })
            if (disruption != null) add("irregularity", JsonObject().apply {
                add("delayReasonPublicLangTransl", gson.toJsonTree(listOf(disruption["reason"].asString)))
            })
        }
        return JsonObject().apply {
            addProperty("id", flightId(d))
            addProperty("flightNumber", d.flight["flightNumber"].asString)
            addProperty("flightScheduleDate", d.date.toString())
            addProperty("haul", d.flight["haul"].asString)
            addProperty("flightStatusPublic", status)
            add("airline", JsonObject().apply {
                addProperty("code", d.flight["carrierCode"].asString)
                addProperty("name", d.flight["airlineName"].asString)
            })
            add("route", gson.toJsonTree(listOf(d.flight["origin"].asString, d.flight["destination"].asString)))
            add("flightLegs", gson.toJsonTree(listOf(leg)))
            // The flight the aircraft comes from, the same day (flightstatus.json's previousFlight)
            d.flight["previousFlight"]?.asString?.let { number ->
                val carrier = d.flight["carrierCode"].asString
                add("flightRelations", JsonObject().apply {
                    add("previousFlightData", gson.toJsonTree(mapOf("id" to "${d.date.format(idDate)}+$carrier+$number",
                        "airlineCode" to carrier, "flightNumber" to number, "flightScheduleDate" to d.date.toString())))
                })
            }
        }
    }

    route("GET", "/travel/flightstatus/v4/flights") { request ->
        val q = request.query.withDefault { "" }
        val start = Instant.parse(q.getValue("startRange"))
        val end = Instant.parse(q.getValue("endRange"))
        fun matches(value: String, wanted: String) = wanted.isEmpty() || value.equals(wanted, ignoreCase = true)
        val found = data.table("flightstatus").map { it.asJsonObject }.filter { f ->
            // carrierCode may list several carriers (the route search asks for "AF,KL")
            (q.getValue("carrierCode").isEmpty() || q.getValue("carrierCode").split(',').any { matches(f["carrierCode"].asString, it) }) &&
                (q.getValue("flightNumber").isEmpty() ||
                    f["flightNumber"].asString.padStart(4, '0') == q.getValue("flightNumber").padStart(4, '0')) &&
                matches(f["origin"].asString, q.getValue("origin")) &&
                matches(airport(f["origin"].asString)["cityCode"].asString, q.getValue("departureCity")) &&
                matches(f["destination"].asString, q.getValue("destination")) &&
                matches(airport(f["destination"].asString)["cityCode"].asString, q.getValue("arrivalCity"))
        }.flatMap { f ->
            // The schedule runs daily: every day around the range is a candidate.
            val first = start.atZone(java.time.ZoneOffset.UTC).toLocalDate().minusDays(1)
            val last = end.atZone(java.time.ZoneOffset.UTC).toLocalDate().plusDays(1)
            generateSequence(first) { it.plusDays(1) }.takeWhile { !it.isAfter(last) }.map { departureOn(f, it) }.toList()
        }.filter { d ->
            val time = if (q.getValue("movementType") == "A") d.arrival else d.departure
            // timeType "L": the range is in the airport's local time, else in UTC
            val moment = if (q.getValue("timeType") == "L") time.toLocalDateTime().toInstant(java.time.ZoneOffset.UTC) else time.toInstant()
            !moment.isBefore(start) && !moment.isAfter(end)
        }.sortedBy { it.departure.toInstant() }
        val pageSize = q.getValue("pageSize").toIntOrNull() ?: 100
        val pageNumber = q.getValue("pageNumber").toIntOrNull() ?: 0
        val page = found.drop(pageNumber * pageSize).take(pageSize)
        if (found.isEmpty()) error(404, "no flight found")
        else ok(mapOf(
            "operationalFlights" to page.map { operationalFlight(it) },
            "page" to mapOf("pageSize" to pageSize, "pageNumber" to pageNumber, "fullCount" to found.size,
                "pageCount" to page.size, "totalPages" to (found.size + pageSize - 1) / pageSize),
        ))
    }

    route("GET", "/travel/flightstatus/v4/flights/{flightId}") { request ->
        val parts = request.pathParams.getValue("flightId").split('+')
        val flight = data.table("flightstatus").map { it.asJsonObject }.firstOrNull {
            parts.size == 3 && it["carrierCode"].asString == parts[1] && it["flightNumber"].asString == parts[2]
        }
        if (flight == null) error(404, "no flight ${request.pathParams["flightId"]}")
        else ok(operationalFlight(departureOn(flight, LocalDate.parse(parts[0], idDate))))
    }
}

/** The day's disruption of a scheduled flight, or null. */
private fun StubServer.disruption(carrierCode: String, flightNumber: String, date: String): JsonObject? =
    data.table("flightstatus").map { it.asJsonObject }
        .firstOrNull { it["carrierCode"].asString == carrierCode && it["flightNumber"].asString.padStart(4, '0') == flightNumber.padStart(4, '0') }
        ?.get("disruptions")?.asJsonArray?.map { it.asJsonObject }?.firstOrNull { it["date"].asString == date }

private fun StubServer.disruptionCertificateRoutes() {
    route("GET", "/travel/v1/disruption-certificate-generator") { request ->
        val q = request.query.withDefault { "" }
        val flight = data.table("flightstatus").map { it.asJsonObject }.firstOrNull {
            it["carrierCode"].asString == q.getValue("airlineCode") &&
                it["flightNumber"].asString.padStart(4, '0') == q.getValue("flightNumber").padStart(4, '0') &&
                it["origin"].asString == q.getValue("departureAirport") && it["destination"].asString == q.getValue("arrivalAirport")
        }
        val disruption = flight?.let { disruption(it["carrierCode"].asString, it["flightNumber"].asString, q.getValue("flightScheduleDate")) }
        val legs = if (flight == null || disruption == null) emptyList() else {
            val type = if (disruption["cancelled"]?.asBoolean == true) "CANCELLATION" else "DELAY"
            val id = "${flight["carrierCode"].asString}${flight["flightNumber"].asString}-${q.getValue("flightScheduleDate")}-$type"
            listOf(mapOf(
                "departureAirportCode" to flight["origin"].asString,
                "arrivalAirportCode" to flight["destination"].asString,
                "certificate" to mapOf("type" to type, "displayedName" to "$type certificate",
                    "_links" to mapOf("pdf" to mapOf("href" to "http://${request.headers["host"]}/travel/v1/disruption-certificate-generator/pdf/$id"))),
            ))
        }
        ok(mapOf("flightLegs" to legs, "totalCertificates" to legs.size))
    }

    route("GET", "/travel/v1/disruption-certificate-generator/pdf/{id}") { request ->
        val id = request.pathParams.getValue("id")
        StubResponse(200, "%PDF-1.4\n% Disruption certificate $id\n%%EOF\n", "application/pdf")
    }
}

private fun StubServer.compensationRoutes() {
    // reference -> status: "I" issued, "D" delivered
    val statuses: MutableMap<String, Any> = data.store("fnb-vouchers")
    fun booking(code: String): JsonObject = data.table("fnb-compensations").map { it.asJsonObject }
        .firstOrNull { it["bookingCode"].asString == code } ?: error("unknown booking $code")
    fun compensationsOf(b: JsonObject) = b["compensations"].asJsonArray.map { it.asJsonObject }
    fun compensation(reference: String): Pair<JsonObject, JsonObject>? = data.table("fnb-compensations")
        .map { it.asJsonObject }.firstNotNullOfOrNull { b -> compensationsOf(b).firstOrNull { it["reference"].asString == reference }?.let { b to it } }
    fun host(request: StubRequest) = "http://${request.headers["host"]}"
    fun flight(b: JsonObject) = b["flight"].asJsonObject
    fun passengerJson(b: JsonObject, p: JsonObject, delivered: List<JsonObject>) = mapOf(
        "pnr" to b["bookingCode"].asString, "upi" to p["upi"].asString, "firstName" to p["firstName"].asString,
        "lastName" to p["lastName"].asString, "checkIn" to p["checkIn"].asBoolean,
        "deliveredCompensationList" to delivered.map { c -> mapOf(
            "reference" to c["reference"].asString, "compensationType" to c["type"].asString,
            "compensationCategory" to c["category"].asString, "compensationReason" to b["reason"].asString,
            "status" to statuses[c["reference"].asString], "issuanceDate" to flight(b)["date"].asString,
            "amount" to c["amount"].asDouble, "currency" to c["currency"].asString,
            "additionalInformationList" to listOf(mapOf("key" to "generateAsDigitalMobileVoucher", "value" to "true")),
        ) },
    )

    /** What the booking's passengers are entitled to now: vouchers not issued yet are offered, the others shown as delivered. */
    fun eligibility(request: StubRequest): StubResponse {
        val b = booking(request.pathParams.getValue("bookingCode"))
        val wanted = request.json().takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonObject("pnr")
            ?.getAsJsonArray("passengerList")?.flatMap { it.asJsonObject.getAsJsonArray("passengerIdentificationList") }
            ?.map { (it.asJsonObject["firstName"].asString + " " + it.asJsonObject["lastName"].asString).lowercase() }
        val passengers = b["passengers"].asJsonArray.map { it.asJsonObject }
            .filter { wanted == null || (it["firstName"].asString + " " + it["lastName"].asString).lowercase() in wanted }
        val upis = passengers.map { it["upi"].asString }
        val own = compensationsOf(b).filter { it["upi"].asString in upis }
        val open = own.filter { it["reference"].asString !in statuses }
        // One process per kind, the hotel's first: the voucher screen takes its hotel rooms from the first process.
        val processes = open.groupBy { it["type"].asString }.toList().sortedBy { (type, _) -> if (type == "HOTEL") 1 else 2 }.map { (type, list) -> mapOf(
            "group" to type, "contentKey" to type.lowercase(), "priority" to if (type == "HOTEL") 1 else 2,
            "content" to mapOf("key" to type, "description" to list.mapNotNull { it["notice"]?.asString }.distinct()),
            "compensationList" to list.map { c -> mapOf(
                "reference" to c["reference"].asString, "group" to type, "contentKey" to type.lowercase(),
                "content" to mapOf("title" to c["title"].asString), "channelAllowed" to true, "included" to true,
                "monetary" to mapOf("amount" to c["amount"].asInt, "currency" to c["currency"].asString),
                "eligibleFlight" to mapOf("airlineDesignator" to flight(b)["airline"].asString,
                    "flightNumber" to flight(b)["number"].asString, "scheduledDepartureDate" to flight(b)["date"].asString),
                "category" to c["category"].asString, "deliveryType" to "DIGITAL",
                "availableHotelInfo" to c["hotelName"]?.let { mapOf("hotelName" to it.asString) },
            ) },
        ) }
        return ok(mapOf(
            "passengerList" to passengers.map { p -> passengerJson(b, p, own.filter { it["upi"] == p["upi"] && it["reference"].asString in statuses }) },
            "processList" to processes,
            "_links" to mapOf("issueCompensations" to mapOf("href" to "${host(request)}/travel/compensations/${b["bookingCode"].asString}/issue")),
            "returnInfoList" to if (own.isEmpty()) listOf(mapOf("messageCode" to "502", "messageLabel" to "NOT_ELIGIBLE",
                "severity" to "I", "description" to "No compensation for this booking")) else emptyList(),
        ))
    }
    route("GET", "/travel/compensations/{bookingCode}/eligibility") { eligibility(it) }
    route("POST", "/travel/compensations/{bookingCode}/eligibility") { eligibility(it) }

    route("POST", "/travel/compensations/{bookingCode}/issue") { request ->
        val b = booking(request.pathParams.getValue("bookingCode"))
        val references = request.json().asJsonObject["referenceList"].asJsonArray.map { it.asString }
        val issued = compensationsOf(b).filter { it["reference"].asString in references }
        issued.forEach { statuses.putIfAbsent(it["reference"].asString, "I") }
        val code = b["bookingCode"].asString
        ok(mapOf(
            "voucherList" to issued.map { c -> mapOf(
                "voucherId" to c["reference"].asString, "compensationType" to c["type"].asString,
                "compensationCategory" to c["category"].asString, "compensationReason" to b["reason"].asString,
                "status" to statuses[c["reference"].asString], "issuanceDate" to flight(b)["date"].asString,
                "amount" to c["amount"].asDouble, "currency" to c["currency"].asString,
                "passengerList" to b["passengers"].asJsonArray.map { it.asJsonObject }.filter { it["upi"] == c["upi"] }
                    .map { passengerJson(b, it, emptyList()) },
            ) },
            "returnInfo" to if (issued.size < references.size) mapOf("messageCode" to "513", "messageLabel" to "PARTIALLY_ISSUED",
                "severity" to "W", "description" to "Some references are not known for this booking") else null,
            "_links" to mapOf(
                "generateVoucher" to mapOf("href" to "${host(request)}/travel/compensations/generate-voucher"),
                "updateStatus" to mapOf("href" to "${host(request)}/travel/compensations/$code/status"),
            ),
        ))
    }

    route("POST", "/travel/compensations/generate-voucher") { request ->
        val asked = request.json().asJsonObject["compensationList"].asJsonArray.map { it.asJsonObject }
        val vouchers = asked.mapNotNull { item ->
            val reference = item["reference"].asString
            // only issued compensations can be printed
            val (b, c) = compensation(reference)?.takeIf { reference in statuses } ?: return@mapNotNull null
            val p = b["passengers"].asJsonArray.map { it.asJsonObject }.first { it["upi"] == c["upi"] }
            val f = flight(b)
            val flightText = "${f["airline"].asString}${f["number"].asString} ${f["origin"].asString}-${f["destination"].asString} ${f["date"].asString}"
            val content = if (c["type"].asString == "HOTEL") mapOf(
                "outboundFlight" to flightText, "hotelName" to c["hotelName"].asString, "hotelAddress" to c["hotelAddress"].asString,
                "hotelPhone" to c["hotelPhone"].asString, "compensationId" to reference,
                "compensatedPassengers" to "[${p["firstName"].asString} ${p["lastName"].asString}]",
                "hotel_securityKey" to Integer.toHexString(reference.hashCode()), "instruction_line_1" to "Show this voucher at the reception",
            ) else mapOf(
                "instruction_line_1" to "Show this voucher at the counter", "description_line_1" to c["title"].asString,
                "detail_anchorText" to (c["notice"]?.asString ?: ""), "instruction_line_2" to "Valid on ${f["date"].asString}",
                "outboundFlight" to flightText, "detail_value" to "${c["amount"].asInt} ${c["currency"].asString}",
                "customer_firstName" to p["firstName"].asString, "customer_lastName" to p["lastName"].asString,
            )
            mapOf(
                "format" to item["format"].asString,
                "fileBase64" to java.util.Base64.getEncoder().encodeToString("voucher $reference for ${p["lastName"].asString}".toByteArray()),
                "compensationList" to listOf(mapOf("reference" to reference, "status" to statuses[reference])),
                "contentList" to content.map { (k, v) -> mapOf("key" to k, "value" to v) },
            )
        }
        val code = asked.firstNotNullOfOrNull { compensation(it["reference"].asString)?.first?.get("bookingCode")?.asString }
        ok(mapOf(
            "voucher" to vouchers,
            "returnInfo" to if (vouchers.size < asked.size) mapOf("messageCode" to "510", "severity" to "E",
                "description" to "Compensation not issued") else null,
            "_links" to mapOf("updateStatus" to code?.let { mapOf("href" to "${host(request)}/travel/compensations/$it/status") }),
        ))
    }

    route("PATCH", "/travel/compensations/{bookingCode}/status") { request ->
        val b = booking(request.pathParams.getValue("bookingCode"))
        val own = compensationsOf(b).map { it["reference"].asString }
        request.json().asJsonObject["voucherStatusList"].asJsonArray.map { it.asJsonObject }
            .filter { it["voucherId"].asString in own && it["voucherId"].asString in statuses }
            .forEach { statuses[it["voucherId"].asString] = it["status"].asString }
        StubResponse(204)
    }
}
