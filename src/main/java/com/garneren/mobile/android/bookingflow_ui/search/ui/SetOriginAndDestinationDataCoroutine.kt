/*
 * Fills the booking repository's search from origin and destination airport codes, with optional
 * dates. execute resolves each code to a stopover for the EBT flow type and stores it at index 0,
 * as origin (true) or destination (false). An optional departure date, in epoch milliseconds, plus
 * an optional return date are turned into local dates, which set the search type and the date
 * range. Finally searchId is stored as the destination code.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Set search data from origin and destination codes (even without any dates)
 */
@Suppress("TooGenericExceptionCaught", "SwallowedException", "TooGenericExceptionThrown")
internal class SetOriginAndDestinationDataCoroutine(
    private val originIATACode: String?,
    private val destinationIATACode: String?,
    private val model: BookingSearchViewModel,
    private val departureDate: Long?,
    private val searchId: String,
    private val returnDate: Long?
) {
    suspend fun execute() {
        // Both codes must be non-empty, or no repository call is made at all, searchId included.
        if (originIATACode.isNotNullOrEmpty() && destinationIATACode.isNotNullOrEmpty()) {
            // first, get origin and destination props
            val stringFlowType = FlowType.EBT.toBookingTypeLabel()

            // A null lookup leaves that stopover unchanged, while the other one may still be set.
            model.bookingFlowRepository.getOriginStopover(originIATACode, stringFlowType)?.let {
                model.bookingFlowRepository.setStopover(0, it, true)
            }
            model.bookingFlowRepository.getDestinationStopover(destinationIATACode, stringFlowType)?.let {
                model.bookingFlowRepository.setStopover(0, it, false)
            }

            departureDate?.let { dDate ->
                try {
                    // The device time zone decides the day, so an instant just after midnight UTC
                    // falls on the previous day west of UTC.
                    val departDate: LocalDate = Instant.ofEpochMilli(dDate).atZone(ZoneId.systemDefault()).toLocalDate()
                    val returnDateFromLong = returnDate?.let {
                        Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate()
                    }
                    // Only whether a return date was passed decides between return and one-way.
                    val searchType = if (returnDateFromLong != null) SearchType.RETURN else SearchType.ONE_WAY
                    model.bookingFlowRepository.setSearchType(searchType)
                    // If this call throws, the search type set above stays in place.
                    model.bookingFlowRepository.setDateRange(0, departDate, returnDateFromLong)
                } catch (e: Throwable) {
                    // dates that cannot be applied are ignored
                }
            }
            // This runs even when the dates are absent or were dropped.
            model.bookingFlowRepository.setDestinationCode(searchId)
        }
    }
}
