/*
 * Downloads the handling-advice form PDFs for a booking, and works out from each connection's
 * drop-off and pickup contacts which segment ids to use. downloadUmnrHandlingForms reads the
 * cached reservation and resolves the segment ids. When the caller gives none, it uses
 * getPassengerIds, which walks getConnectionModels, which in turn calls buildDropOffPerson and
 * buildPickupPerson. The resolved ids become form file data, and every entry with a URL is fetched
 * in parallel on the IO dispatcher. A segmentId of -1 marks a person whose connection has no
 * usable segment number, and getPassengerIds drops those.
 */
package com.garneren.mobile.android.cul.umnr

import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.getDestination
import com.garneren.mobile.android.cul.reservation.extension.getOrigin
import com.garneren.mobile.android.cul.reservation.extension.getUmnrFormFileData
import com.garneren.mobile.android.cul.umnr.model.UmnrConnectionModel
import com.garneren.mobile.android.cul.umnr.model.UmnrFormFileData
import com.garneren.mobile.android.cul.umnr.model.UmnrHandlingFormPdf
import com.garneren.mobile.android.cul.umnr.model.UmnrPerson
import com.garneren.mobile.android.cul.umnr.model.UmnrPersonType
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.enums.ResUMContactType
import com.garneren.mobile.android.travelapi.reservation.extension.findPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.extension.getLastLocalOrOnwardSegmentNumber
import com.garneren.mobile.android.travelapi.reservation.extension.getLocalSegmentNumber
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import java.util.UUID

class UmnrFormDownloadService(
    private val reservationRepository: IReservationRepository,
    private val dispatcher: DispatcherProvider
) {

    /**
     * Illegal path characters become underscores, runs of whitespace collapse to one space, and
     * the name is cut to 50 characters before the suffix is added. For example, route "AMS/JFK"
     * and passenger "Jan" give "Handling Advice Form AMS_JFK for Jan-" plus six suffix characters
     * and ".pdf".
     */
    private fun buildHandlingFormFileName(route: String, passengerName: String): String {
        val rawName = "Handling Advice Form $route for $passengerName"
        val sanitizedName = rawName
            .replace(Regex("[\\\\/:*?\"<>|]"), "_")
            .replace(Regex("\\s+"), " ")
            .trim()
            .ifEmpty { "handling-advice-form" }
            .take(50)
        // The first six characters of a random UUID string, so two forms with the same route and
        // passenger still get different file names.
        val uniqueSuffix = UUID.randomUUID().toString().take(6)
        return "$sanitizedName-$uniqueSuffix.pdf"
    }

    /**
     * Returns one PDF per form data entry that has a non-empty URL, in the order of the filtered
     * list, since awaitAll keeps the order of its inputs. It throws when no entry has a URL, and
     * this includes the case where no reservation is cached.
     */
    suspend fun downloadUmnrHandlingForms(
        bookingCode: String,
        segmentIdList: List<Int>? = null
    ): List<UmnrHandlingFormPdf> = coroutineScope {
        // Fetch form data on io dispatcher (reservation from cache)
        val umnrFormFileDataList: List<UmnrFormFileData> = withContext(dispatcher.ioDispatcher) {
            val reservation = reservationRepository.getCachedReservation(bookingCode)
            // An explicit list is used only when it is non-null and non-empty. Otherwise the ids
            // come from the reservation's connections, and with no cached reservation the result
            // is an empty list.
            val resolvedSegmentIds = segmentIdList?.takeIf { it.isNotEmptyCollection() }
                ?: reservation?.getPassengerIds()
                ?: emptyList()
            reservation?.getUmnrFormFileData(resolvedSegmentIds) ?: emptyList()
        }

        // Validate there is at least one form to download
        val hasLinks = umnrFormFileDataList.any { it.url.isNotNullOrEmpty() }
        // Checked before any download starts, so a booking without links fails fast instead of
        // returning an empty list.
        if (!hasLinks) {
            throw Exception("no links found in reservation response")
        }

        // Fetch each form in parallel on io dispatcher
        withContext(dispatcher.ioDispatcher) {
            // A failing child does not cancel its siblings through the scope, but awaitAll still
            // rethrows the first failure, so one failed download fails the whole call.
            supervisorScope {
                umnrFormFileDataList
                    .filter { it.url.isNotNullOrEmpty() }
                    .map { data ->
                        async {
                            val fileBytes = reservationRepository.getUmnrHandlingForm(data.url)
                            val route = data.route?.takeIf { it.isNotNullOrEmpty() } ?: "unknown_route"
                            val passengerName = data.passengerName?.takeIf { it.isNotNullOrEmpty() } ?: "unknown_passenger"
                            // A null byte array from the repository throws here and fails the call
                            // through awaitAll.
                            UmnrHandlingFormPdf(buildHandlingFormFileName(route, passengerName), fileBytes!!)
                        }
                    }.awaitAll()
            }
        }
    }
}

/**
 * Takes the DEPARTURE contact and address from the flight detail of the connection's local
 * segment. With no local segment the person has segmentId -1, and with no flight detail the
 * segment is kept but every name and address field stays null.
 */
fun Reservation.buildDropOffPerson(connection: ResConnection): UmnrPerson {
    val segmentNumber = connection.getLocalSegmentNumber()
        ?: return UmnrPerson(passengerType = UmnrPersonType.DROPOFF, connectionId = connection.position, segmentId = -1)
    val detail = findPassengerFlightDetail(segmentNumber)
        ?: return UmnrPerson(passengerType = UmnrPersonType.DROPOFF, connectionId = connection.position, segmentId = segmentNumber)

    val contact = detail.umContacts.firstOrNull { it.contactType == ResUMContactType.DEPARTURE }
    val contactAddress = detail.umContactAddresses.firstOrNull { it.contactType == ResUMContactType.DEPARTURE }

    return UmnrPerson(
        passengerType = UmnrPersonType.DROPOFF,
        connectionId = connection.position,
        segmentId = segmentNumber,
        firstName = contact?.firstName?.toTitleCase(),
        lastName = contact?.lastName?.toTitleCase(),
        streetAndHouseNumber = contactAddress?.street,
        city = contactAddress?.city,
        postalCode = contactAddress?.postalCode,
        countryCode = contactAddress?.countryCode,
    )
}

/**
 * Same shape as buildDropOffPerson, but uses the ARRIVAL contact of the last local or onward
 * segment, so the two people on one connection can refer to different segments.
 */
fun Reservation.buildPickupPerson(connection: ResConnection): UmnrPerson {
    val segmentNumber = connection.getLastLocalOrOnwardSegmentNumber()
        ?: return UmnrPerson(passengerType = UmnrPersonType.PICKUP, connectionId = connection.position, segmentId = -1)
    val detail = findPassengerFlightDetail(segmentNumber)
        ?: return UmnrPerson(passengerType = UmnrPersonType.PICKUP, connectionId = connection.position, segmentId = segmentNumber)

    val contact = detail.umContacts.firstOrNull { it.contactType == ResUMContactType.ARRIVAL }
    val contactAddress = detail.umContactAddresses.firstOrNull { it.contactType == ResUMContactType.ARRIVAL }

    return UmnrPerson(
        passengerType = UmnrPersonType.PICKUP,
        connectionId = connection.position,
        segmentId = segmentNumber,
        firstName = contact?.firstName?.toTitleCase(),
        lastName = contact?.lastName?.toTitleCase(),
        streetAndHouseNumber = contactAddress?.street,
        city = contactAddress?.city,
        postalCode = contactAddress?.postalCode,
        countryCode = contactAddress?.countryCode,
    )
}

/**
 * Starts at the first connection with a destination code. For example, with connections [A without
 * a destination, B, C], a SAMEDAY_RETURN gives [B, C] and any other itinerary type gives [B]. If
 * no connection has a destination, the result is empty.
 */
fun Reservation.getConnectionModels(): List<UmnrConnectionModel> {
    val firstDestinationConnectionIndex =
        connections.indexOfFirst { it.destinationCode.isNotNullOrEmpty() }
    val connectionModel = when {
        firstDestinationConnectionIndex < 0 -> emptyList()
        itineraryType == ResItineraryType.SAMEDAY_RETURN -> connections.drop(firstDestinationConnectionIndex)

        else -> listOf(connections[firstDestinationConnectionIndex])
    }

    return connectionModel.map { connection ->
        UmnrConnectionModel(
            id = connection.position,
            origin = connection.getOrigin(),
            destination = connection.getDestination(),
            dropOffPerson = buildDropOffPerson(connection),
            pickupPerson = buildPickupPerson(connection),
        )
    }
}

/**
 * Each connection adds up to two segment ids. The -1 placeholders are filtered out and duplicates
 * removed, so drop-off 1 and pickup 1 on one connection give [1].
 */
fun Reservation.getPassengerIds(): List<Int> {
    return getConnectionModels()
        .flatMap {
            listOfNotNull(it.dropOffPerson?.segmentId, it.pickupPerson?.segmentId)
        }
        .filter { it >= 0 }
        .distinct()
}
