/*
 * Turns a flight status API result into entity objects through a chain of private extension
 * builders: flight, then legs, then departure and arrival, irregularity, code shares and previous
 * flight data. Departure and arrival share one filler for their common airport, place and time
 * fields, then each adds its own extra fields. Most timestamp strings are parsed twice: once read
 * as a wall clock in GMT, and once as an absolute instant using its offset. Blank or unparsable
 * timestamps become null, but ISO-8601 duration strings are parsed without a catch.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.factory

import com.garneren.mobile.android.travelapi.flightstatus.entity.FSArrivalInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSCodeShare
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSDepartureInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSIrregularity
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSPreviousFlightData
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.internal.db.Converters
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSAirportDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSArrivalInformationDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSCodeShareRelationDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSDepartureInformationDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSFlightLegDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSIrregularityDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSOperationalFlightDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSPlacesDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSTimesDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FlightStatusResultDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.PreviousFlightDataDto

import java.text.SimpleDateFormat
import java.time.Duration
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone

/**
 * A null operationalFlights list yields an empty list. currentTimeMillis is read inside the
 * lambda, once per flight, so flights from one call can carry refreshDate values that differ by a
 * few milliseconds.
 */
internal fun FlightStatusResultDto.toFlightStatusList(): List<FlightStatus> =
    operationalFlights
        ?.map { toFlightStatus(it, System.currentTimeMillis()) }
        .orEmpty()

/**
 * The timestamp argument is stored only as refreshDate. A missing airline gives an empty airline
 * code but a null airlineName.
 */
internal fun toFlightStatus(operationalFlightDto: FSOperationalFlightDto, timestamp: Long): FlightStatus =
    FlightStatus(
        id = operationalFlightDto.id,
        airlineCode = operationalFlightDto.airline?.code.orEmpty(),
        flightNumber = operationalFlightDto.flightNumber,
    ).apply {
        this.operationalSuffix = operationalFlightDto.operationalSuffix
        this.haul = operationalFlightDto.haul
        this.airlineName = operationalFlightDto.airline?.name
        // A new Converters instance is created for each flight just to map the raw public status
        // value to its status type.
        this.flightStatusPublic =
            Converters().toFlightStatusType(operationalFlightDto.flightStatusPublic)
        this.flightLegs =
            operationalFlightDto.flightLegs
                ?.map { it.createFlightLeg() }
                .orEmpty()
        this.flightStatusPublicLangTransl =
            operationalFlightDto.flightStatusPublicLangTransl
        this.refreshDate = timestamp
        // Stays null when either flightRelations or its previousFlightDataDto is absent.
        this.previousFlightData =
            operationalFlightDto.flightRelations
                ?.previousFlightDataDto
                ?.createPreviousFlightData()
    }

/**
 * Inside apply, a plain this refers to the new FSFlightLeg. Many DTO fields share names with the
 * entity fields, so every read uses the this@createFlightLeg label; without it, the assignments
 * would copy the leg onto itself.
 */
private fun FSFlightLegDto.createFlightLeg(): FSFlightLeg =
    FSFlightLeg(
        departure = this.departureInformation.createDepartureInformation(),
        arrival = this.arrivalInformation.createArrivalInformation(),
    ).apply {
        // A single Converters instance serves both status conversions of this leg.
        val converters = Converters()
        this.status = converters.toFlightStatusType(this@createFlightLeg.status)
        this.legStatusPublic = converters.toFlightStatusType(this@createFlightLeg.legStatusPublic)
        this.legStatusPublicLangTransl = this@createFlightLeg.legStatusPublicLangTransl
        this.serviceType = this@createFlightLeg.serviceType
        // The DTO durations are ISO-8601 strings such as "PT1H30M", which Duration.parse turns
        // into 5400 seconds. A null string stays null.
        this.scheduledFlightDuration =
            this@createFlightLeg.scheduledFlightDuration.toDurationSeconds()
        this.departureDateTimeDifference =
            this@createFlightLeg.departureDateTimeDifference.toDurationSeconds()
        this.arrivalDateTimeDifference =
            this@createFlightLeg.arrivalDateTimeDifference.toDurationSeconds()
        this.timeToArrival =
            this@createFlightLeg.timeToArrival.toDurationSeconds()

        // When the DTO has no irregularity, the entity field keeps whatever default FSFlightLeg
        // gives it.
        this@createFlightLeg.irregularity?.let {
            this.irregularity = it.createIrregularity()
        }

        // aircraft is read without a safe call, so the DTO type requires it to be present.
        this.aircraftTypeCode = this@createFlightLeg.aircraft.typeCode
        this.aircraftTypeName = this@createFlightLeg.aircraft.typeName
        this.aircraftOwnerCode = this@createFlightLeg.aircraft.ownerAirlineCode
        this.aircraftOwnerName = this@createFlightLeg.aircraft.ownerAirlineName
        this.completionPercentage = this@createFlightLeg.completionPercentage

        // A null codeShareRelations list becomes an empty list rather than null.
        this.codeShares =
            this@createFlightLeg.codeShareRelations
                ?.map { it.createCodeShare() }
                .orEmpty()
    }

/**
 * Each list-valued DTO field keeps only its first element. A null list or an empty list both give
 * null.
 */
private fun FSIrregularityDto.createIrregularity(): FSIrregularity =
    FSIrregularity().apply {
        this.delayReasonPublic = this@createIrregularity.delayReasonPublic?.firstOrNull()
        // For example, "PT15M" becomes 900 seconds. An unparsable string throws out of the whole
        // mapping, because no catch wraps this parse.
        this.delayDurationPublic = this@createIrregularity.delayDurationPublic.toDurationSeconds()
        this.delayDurationArrival = this@createIrregularity.delayDurationArrival.toDurationSeconds()
        this.delayReasonPublicLangTransl =
            this@createIrregularity.delayReasonPublicLangTransl?.firstOrNull()
        this.delayReasonPublicLong =
            this@createIrregularity.delayInformation
                ?.firstOrNull()
                ?.delayReasonPublicLong
        this.cancellationReasonPublicLong = this@createIrregularity.cancellationReasonPublicLong
    }

/**
 * The departure airport code goes to the constructor. The shared fields come from
 * fillAirportInformation, and the departure-only place and time fields are assigned after it.
 */
private fun FSDepartureInformationDto.createDepartureInformation(): FSDepartureInformation =
    FSDepartureInformation(
        airportCode = this.airport.code,
    ).apply {
        this.fillAirportInformation(
            airportDto = this@createDepartureInformation.airport,
            places = this@createDepartureInformation.airport.places,
            timesDto = this@createDepartureInformation.times,
        )

        this.boardingPier = this@createDepartureInformation.airport.places?.boardingPier
        this.boardingTerminal = this@createDepartureInformation.airport.places?.boardingTerminal
        this.departureTerminal = this@createDepartureInformation.airport.places?.departureTerminal
        this.boardingContactType = this@createDepartureInformation.airport.places?.boardingContactType
        // The field is assigned only when the list exists, so a missing list keeps the default. An
        // empty list assigns null.
        this@createDepartureInformation.airport.places?.checkInZone?.let {
            this.checkInZone = it.firstOrNull()
        }
        this.checkInAerogare = this@createDepartureInformation.airport.places?.checkInAerogare

        // Each time string is read twice. The local field treats the digits as a GMT wall clock,
        // and the utc field honours the offset. For "…T10:00:00.000+0200", the local field reads
        // 10:00 as GMT and ignores the trailing offset, while the utc field gets the instant 08:00
        // GMT.
        this.localEstimatedPublicTime = this@createDepartureInformation.times.estimatedPublic.parseUtcMillis()
        this.utcEstimatedPublicTime = this@createDepartureInformation.times.estimatedPublic.parseZonedMillis()
        this.localEstimatedTakeOffTime = this@createDepartureInformation.times.estimatedTakeOffTime.parseUtcMillis()
        this.utcEstimatedTakeOffTime = this@createDepartureInformation.times.estimatedTakeOffTime.parseZonedMillis()
        this.localActualTakeOffTime = this@createDepartureInformation.times.actualTakeOffTime.parseUtcMillis()
        this.utcActualTakeOffTime = this@createDepartureInformation.times.actualTakeOffTime.parseZonedMillis()
        this.localLastKnownDateTimePublic = this@createDepartureInformation.times.lastKnownDateTimePublic.parseUtcMillis()
        this.utcLastKnownDateTimePublic = this@createDepartureInformation.times.lastKnownDateTimePublic.parseZonedMillis()
        // Boarding time comes from the separate boardingTimes block, not from times.
        this.localBoardingTime = this@createDepartureInformation.boardingTimes.plannedBoardingTime.parseUtcMillis()
        this.utcBoardingTime = this@createDepartureInformation.boardingTimes.plannedBoardingTime.parseZonedMillis()
    }

/**
 * Mirrors the departure builder for the arrival side. Here the DTO's estimatedArrival fills the
 * same localEstimatedPublicTime and utcEstimatedPublicTime fields that departure fills from
 * estimatedPublic.
 */
private fun FSArrivalInformationDto.createArrivalInformation(): FSArrivalInformation =
    FSArrivalInformation(
        airportCode = this.airport.code,
    ).apply {
        this.fillAirportInformation(
            airportDto = this@createArrivalInformation.airport,
            places = this@createArrivalInformation.airport.places,
            timesDto = this@createArrivalInformation.times,
        )
        this.arrivalPositionTerminal =
            this@createArrivalInformation.airport.places?.arrivalPositionTerminal
        this.arrivalPositionPier =
            this@createArrivalInformation.airport.places?.arrivalPositionPier
        this@createArrivalInformation.airport.places?.baggageBelt?.let {
            this.baggageBelt = it.firstOrNull()
        }
        // Only whether a time is present is kept. The time value itself is discarded, and a
        // missing places block gives false.
        this.firstBagOnBelt =
            this@createArrivalInformation.airport.places?.firstBagOnBeltTime != null
        this.lastBagOnBelt =
            this@createArrivalInformation.airport.places?.lastBagOnBeltTime != null
        // Measured against the clock at mapping time, so the value goes stale after mapping and is
        // negative once the expected time has passed.
        this.expectedBagOnBeltTime =
            this@createArrivalInformation.airport.places?.expectedBagOnBeltTime.millisUntil()
        this.arrivalTerminal =
            this@createArrivalInformation.airport.places?.arrivalTerminal
        this.disembarkingContactType =
            this@createArrivalInformation.airport.places?.disembarkingContactType
        this.disembarkingAerogare =
            this@createArrivalInformation.airport.places?.disembarkingAerogare

        this.localEstimatedPublicTime = this@createArrivalInformation.times.estimatedArrival.parseUtcMillis()
        this.utcEstimatedPublicTime = this@createArrivalInformation.times.estimatedArrival.parseZonedMillis()
        this.localEstimatedTouchDownTime = this@createArrivalInformation.times.estimatedTouchDownTime.parseUtcMillis()
        this.utcEstimatedTouchDownTime = this@createArrivalInformation.times.estimatedTouchDownTime.parseZonedMillis()
        this.localActualTouchDownTime = this@createArrivalInformation.times.actualTouchDownTime.parseUtcMillis()
        this.utcActualTouchDownTime = this@createArrivalInformation.times.actualTouchDownTime.parseZonedMillis()
        this.localLastKnownDateTimePublic = this@createArrivalInformation.times.lastKnownDateTimePublic.parseUtcMillis()
        this.utcLastKnownDateTimePublic = this@createArrivalInformation.times.lastKnownDateTimePublic.parseZonedMillis()
    }

private fun FSCodeShareRelationDto.createCodeShare(): FSCodeShare =
    FSCodeShare(airlineCode = this.airline.code, marketingFlightNumber = this.marketingFlightNumber).apply {
        this.operationalSuffix = this@createCodeShare.operationalSuffix
        this.type = this@createCodeShare.type
        this.code = this@createCodeShare.code
        this.airlineName = this@createCodeShare.airline.name
    }

private fun PreviousFlightDataDto.createPreviousFlightData(): FSPreviousFlightData =
    FSPreviousFlightData().apply {
        this.id = this@createPreviousFlightData.id
        this.flightScheduleDate = this@createPreviousFlightData.flightScheduleDate
        this.airlineCode = this@createPreviousFlightData.airlineCode
        this.flightNumber = this@createPreviousFlightData.flightNumber
    }

/**
 * Shared by both builders through the FSInformation receiver. Each caller passes its airport's own
 * places, which may be null; all place fields then end up null or keep their defaults.
 */
private fun FSInformation.fillAirportInformation(
    airportDto: FSAirportDto,
    places: FSPlacesDto?,
    timesDto: FSTimesDto,
) {
    this.airportName = airportDto.name
    this.formattedAirportName = airportDto.formattedName
    this.cityCode = airportDto.city?.code
    this.cityName = airportDto.city?.name
    this.formattedCityName = airportDto.city?.formattedName
    this.countryCode = airportDto.city?.country?.code
    this.countryName = airportDto.city?.country?.name
    this.formattedCountryName = airportDto.city?.country?.formattedName
    // Latitude and longitude are assigned only when a location exists; otherwise the entity keeps
    // its defaults.
    airportDto.location?.let { this.latitude = it.latitude }
    airportDto.location?.let { this.longitude = it.longitude }
    this.aerogareCode = places?.aerogareCode
    // Of each gate list, only the first entry is kept. Absent lists leave the field untouched,
    // while empty lists set it to null.
    places?.gateNumber?.let { this.gateNumber = it.firstOrNull() }
    places?.paxDepartureGate?.let { this.paxDepartureGate = it.firstOrNull() }
    this.pierCode = places?.pierCode
    this.terminalCode = places?.terminalCode
    // The scheduled, modified and actual times go through the same double parse described for the
    // departure times.
    this.localScheduledTime = timesDto.scheduled.parseUtcMillis()
    this.utcScheduledTime = timesDto.scheduled.parseZonedMillis()
    this.localModifiedTime = timesDto.modified.parseUtcMillis()
    this.utcModifiedTime = timesDto.modified.parseZonedMillis()
    this.localActualTime = timesDto.actual.parseUtcMillis()
    this.utcActualTime = timesDto.actual.parseZonedMillis()
}

/**
 * Returns whole seconds; Duration.seconds drops any fractional part.
 */
private fun String?.toDurationSeconds(): Long? = this?.let { Duration.parse(it).seconds }

/**
 * Builds a new SimpleDateFormat on every call, because SimpleDateFormat keeps mutable state and is
 * unsafe to share across threads.
 */
private fun String?.parseUtcMillis(): Long? {
    if (this.isNullOrBlank()) return null

    return try {
        // The pattern has no zone field, and the formatter's zone is pinned to GMT. The wall-clock
        // digits therefore map to epoch millis as if they were GMT, whatever the device's default
        // zone.
        val formatter =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }
        // DateFormat.parse(String) stops once the pattern is matched and ignores any trailing
        // text, so strings that carry an offset still parse here.
        formatter.parse(this)?.time
    } catch (_: Exception) {
        null
    }
}

/**
 * The Z letter requires an RFC 822 offset such as +0200 after the milliseconds. A string without
 * one fails to parse and yields null.
 */
private fun String?.parseZonedMillis(): Long? {
    if (this.isNullOrBlank()) return null

    return try {
        // Once the offset has been read, the formatter's default zone no longer affects the
        // result.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            .parse(this)
            ?.time
    } catch (_: Exception) {
        null
    }
}

// Milliseconds from now until the given zoned date-time.
private fun String?.millisUntil(): Long? {
    // Unlike the other time parsers, this one uses ZonedDateTime.parse with its ISO format, which
    // expects an offset such as +02:00. A blank or unparsable value gives null.
    if (this.isNullOrBlank()) return null

    return try {
        Duration
            .between(ZonedDateTime.now(), ZonedDateTime.parse(this))
            .toMillis()
    } catch (_: Exception) {
        null
    }
}
