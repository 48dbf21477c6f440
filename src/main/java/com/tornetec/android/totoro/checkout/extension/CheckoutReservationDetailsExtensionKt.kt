/*
 * Builds share-trip cards from the reservation's first connection only. The departure date is
 * passed as a medium-format date, a full month name and a year string, together with origin,
 * destination, country and flight duration. When there is no connection, every value passed is
 * null.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.models.ShareTripData
import com.garneren.mobile.android.ui.base.compose.theme.AeroPalette
import com.tornetec.android.totoro.checkout.models.CheckoutReservationDetails

import java.time.format.TextStyle
import java.util.Locale

fun CheckoutReservationDetails.toShareTripData(
    aeroColors: AeroPalette,
    appDateFormatter: AppDateFormatter
): List<ShareTripData> {
    val connection = this.connections?.firstOrNull()
    val departureDate = connection?.departureDateTime?.toLocalDate()
    return ShareTripData.createShareTripDataList(
        aeroColors = aeroColors,
        travelDate = departureDate?.let {
            appDateFormatter.formatLocalDate(it, AppDateFormatType.Medium)
        },
        travelMonth = departureDate?.month?.getDisplayName(
            TextStyle.FULL,
            Locale.getDefault()
        ),
        travelYear = departureDate?.year?.toString(),
        originIataCode = connection?.originCityCode,
        originCityName = connection?.originCityName,
        destinationIataCode = connection?.destinationCityCode,
        destinationCityName = connection?.destinationCityName,
        country = connection?.arrivalCountry,
        flightDuration = connection?.flightDuration
    )
}
