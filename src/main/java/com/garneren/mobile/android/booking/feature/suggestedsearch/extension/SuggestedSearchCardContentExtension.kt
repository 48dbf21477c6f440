package com.garneren.mobile.android.booking.feature.suggestedsearch.extension

import com.garneren.mobile.android.booking.feature.model.search.BookingSearchPreferences
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter

/**
 * Get destination airport code from [SuggestedSearchCardContent].
 */
fun SuggestedSearchCardContent.getOriginCode(): String? {
    return this.destinationAirport?.code
}

/**
 * Get destination airport label from [SuggestedSearchCardContent].
 */
fun SuggestedSearchCardContent.getOriginName(): String? {
    return this.destinationAirport?.label
}

/**
 * Format the inbound date from [SuggestedSearchCardContent] to a readable format.
 *
 * @param appDateFormatter The [AppDateFormatter] instance to format the date.
 */
fun SuggestedSearchCardContent.formatDepartureDate(appDateFormatter: AppDateFormatter): String? {
    // A null inbound date gives null instead of an empty string.
    return this.inboundDateText?.let {
        appDateFormatter.formatLocalDate(
            it,
            AppDateFormatType.DayMonth
        )
    }
}

/**
 * Get origin airport city from [SuggestedSearchCardContent].
 */
fun SuggestedSearchCardContent.getDestinationCode(): String? {
    return this.originAirport?.cityCode
}

/**
 * Get origin airport label from [SuggestedSearchCardContent].
 */
fun SuggestedSearchCardContent.getDestinationName(): String? {
    return this.originAirport?.label
}

/**
 * Format the outbound date from [SuggestedSearchCardContent] to a readable format,
 * showing only the day when it is in the same month as the inbound date.
 *
 * @param appDateFormatter The [AppDateFormatter] instance to format the date.
 */
fun SuggestedSearchCardContent.formatReturnDate(appDateFormatter: AppDateFormatter): String? {
    val outboundDate = this.outboundDateText
    val inboundDate = this.inboundDateText
    // Without an outbound date nothing is shown, even when an inbound date exists.
    if (outboundDate == null) return null
    // Only the month is compared, not the year: dates on the 3rd and 17th of one month show only
    // the day. A null inbound date always gives DayMonth.
    return appDateFormatter.formatLocalDate(
        outboundDate,
        if (inboundDate?.month == outboundDate.month) AppDateFormatType.Day else AppDateFormatType.DayMonth
    )
}

/**
 * Get the total passenger count of [SuggestedSearchCardContent].
 */
fun SuggestedSearchCardContent.getPassengerCount(): Int? {
    // A null passenger list gives null, while an empty list gives 0.
    return this.totalPax?.sumOf { it.count }
}

/**
 * Map [SuggestedSearchCardContent] to [BookingSearchPreferences].
 */
fun SuggestedSearchCardContent.toBookingSearchPreferences(): BookingSearchPreferences {
    // Only the stopovers and the cabin value (second half of the pair) are carried over; dates,
    // passengers and search type are not.
    return BookingSearchPreferences(
        origin = originAirport,
        destination = destinationAirport,
        cabinClassCode = cabinClass?.second
    )
}
