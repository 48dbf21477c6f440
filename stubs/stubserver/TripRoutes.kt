// Stand-in backend, trip part: flight status (search by date range, number or route; one flight by
// its id) and disruption certificates. Answers are computed from data/flightstatus.json (a small
// daily schedule with a few disruptions on given days) and data/flightstatus-airports.json,
// relative to the current time.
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
        }
    }

    route("GET", "/travel/flightstatus/v4/flights") { request ->
        val q = request.query.withDefault { "" }
        val start = Instant.parse(q.getValue("startRange"))
        val end = Instant.parse(q.getValue("endRange"))
        fun matches(value: String, wanted: String) = wanted.isEmpty() || value.equals(wanted, ignoreCase = true)
        val found = data.table("flightstatus").map { it.asJsonObject }.filter { f ->
            matches(f["carrierCode"].asString, q.getValue("carrierCode")) &&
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
            val moment = (if (q.getValue("movementType") == "A") d.arrival else d.departure).toInstant()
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
