package com.garneren.mobile.android.cul.umnr

import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.getUmnrFormFileData
import com.garneren.mobile.android.cul.umnr.model.UmnrFormFileData
import com.garneren.mobile.android.cul.umnr.model.UmnrHandlingFormPdf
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

    private fun buildHandlingFormFileName(route: String, passengerName: String): String {
        val rawName = "Handling Advice Form $route for $passengerName"
        // Characters not allowed in file names become underscores, whitespace runs collapse, and
        // the name is capped at 50 characters.
        val sanitizedName = rawName
            .replace(Regex("[\\\\/:*?\"<>|]"), "_")
            .replace(Regex("\\s+"), " ")
            .trim()
            .ifEmpty { "handling-advice-form" }
            .take(50)
        // Six characters of a random UUID keep names distinct when route and passenger repeat, so
        // names stay within 61 characters.
        val uniqueSuffix = UUID.randomUUID().toString().take(6)
        return "$sanitizedName-$uniqueSuffix.pdf"
    }

    suspend fun downloadUmnrHandlingForms(
        bookingCode: String,
        segmentIdList: List<Int>? = null
    ): List<UmnrHandlingFormPdf> = coroutineScope {
        // Fetch form data on io dispatcher (reservation from cache)
        val umnrFormFileDataList: List<UmnrFormFileData> = withContext(dispatcher.ioDispatcher) {
            val reservation = reservationRepository.getCachedReservation(bookingCode)
            // A null or empty segment list falls back to the cached reservation's passenger IDs.
            val resolvedSegmentIds = segmentIdList?.takeIf { it.isNotEmptyCollection() }
                ?: reservation?.getPassengerIds()
                ?: emptyList()
            reservation?.getUmnrFormFileData(resolvedSegmentIds) ?: emptyList()
        }

        // Validate there is at least one form to download
        val hasLinks = umnrFormFileDataList.any { it.url.isNotNullOrEmpty() }
        // Also reached when no reservation is cached, because the list is then empty.
        if (!hasLinks) {
            throw Exception("no links found in reservation response")
        }

        // Fetch each form in parallel on io dispatcher
        withContext(dispatcher.ioDispatcher) {
            // A failed download does not by itself cancel its siblings, but awaitAll rethrows the
            // first failure.
            supervisorScope {
                umnrFormFileDataList
                    .filter { it.url.isNotNullOrEmpty() }
                    .map { data ->
                        async {
                            val fileBytes = reservationRepository.getUmnrHandlingForm(data.url)
                            val route = data.route?.takeIf { it.isNotNullOrEmpty() } ?: "unknown_route"
                            val passengerName = data.passengerName?.takeIf { it.isNotNullOrEmpty() } ?: "unknown_passenger"
                            UmnrHandlingFormPdf(buildHandlingFormFileName(route, passengerName), fileBytes)
                        }
                    }.awaitAll()
            }
        }
    }
}
