/*
 * Maps retro-claim DTOs from the network into entity objects, replacing missing codes with an
 * empty string and missing segment lists with an empty list. Segment flight dates are parsed from
 * UTC timestamps in ISO form.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.utils

import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaimSegment
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaimTicketDetail
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.RetroClaimSegmentDetailsDto
import com.garneren.mobile.android.travelapi.flyingblue.internal.model.RetroClaimTicketDetailDto
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Each ticket keeps its position in the list. A null code becomes "" and a null segment list
 * becomes an empty list; the other fields pass through unchanged, nulls included.
 */
internal fun List<RetroClaimTicketDetailDto>.toTicketDetails() = map { dto ->
    RetroClaimTicketDetail(
        code = dto.code ?: "",
        dto.detailCode,
        dto.description,
        dto.ticketInfo?.ticketNumber,
        dto.segmentsInfo?.toSegments() ?: listOf()
    )
}

private fun List<RetroClaimSegmentDetailsDto>.toSegments(): List<RetroClaimSegment> {

    // A new formatter per call, because SimpleDateFormat keeps state between parses and must not
    // be shared across threads. The literal 'Z' plus the UTC zone means "2023-05-01T10:00:00Z" is
    // read as 10:00 UTC.
    val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    return map { dto ->
        RetroClaimSegment(
            code = dto.code ?: "",
            dto.detailCode,
            dto.description,
            dto.operatingCode,
            dto.operatingFlightNumber,
            dto.flightDate?.let {
                // A date that cannot be parsed becomes null, so one bad segment does not stop the
                // rest of the list from mapping.
                try {
                    df.parse(it)
                } catch (e: ParseException) {
                    null
                }
            },
            dto.origin,
            dto.destination,
            dto.earnedMiles,
            dto.earnedXp

        )
    }
}
