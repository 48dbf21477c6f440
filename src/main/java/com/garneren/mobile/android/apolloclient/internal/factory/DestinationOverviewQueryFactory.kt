/*
 * Builds the destination overview model from the overview query response: themes and regions at
 * the top, the destinations within each region, and the location of each destination. The entry
 * point tolerates null data and null lists. The nested extension mappers copy most fields directly
 * and default only some nullable strings to empty.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.DestinationOverviewQuery
import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireRegion
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireTheme
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation
import com.garneren.mobile.android.common.util.extension.formatHoursMinutes
import com.garneren.mobile.android.common.util.extension.toIsoDuration

/**
 * iataCode comes from the caller rather than from the response, so it is set even when data is
 * null.
 */
internal fun mapDestinationOverview(data: DestinationOverviewQuery.Data?, iataCode: String): DestinationOverviewData {
    return DestinationOverviewData(
        id = data?.destinationOverview?.id.orEmpty(),
        iataCode = iataCode,
        inspiredThemeList = data?.destinationOverview?.themes?.map { it.mapTheme() }.orEmpty(),
        inspiredRegionList = data?.destinationOverview?.regions?.map { it.mapRegion() }.orEmpty()
    )
}

internal fun DestinationOverviewQuery.Region.mapRegion() = InspireRegion(
    id = id,
    code = code,
    name = name,
    inspiredDestinationList = destinations.map { it.mapDestination() }
)

/**
 * The display label and the ISO duration are both derived from the same hours and minutes, so they
 * stay consistent with the raw values; themes are passed through unchanged.
 */
internal fun DestinationOverviewQuery.Destination.mapDestination() = InspireDestination(
    id = id,
    currency = currency,
    departureDate = departureDate.orEmpty(),
    durationHours = durationHours,
    durationMinutes = durationMinutes,
    price = price,
    displayDurationLabel = formatHoursMinutes(durationHours, durationMinutes),
    isoFlightDuration = toIsoDuration(durationHours, durationMinutes),
    recommendedDestinationThemeList = themes,
    inspiredDestinationLocation = destination.mapDestinationLocation()
)

/**
 * Only code and label are passed, by position; a missing label becomes an empty string.
 */
internal fun DestinationOverviewQuery.Theme.mapTheme() = InspireTheme(
    code,
    label.orEmpty()
)

/**
 * Only location fields are filled here; unlike mapDestinationDetails, no travel guide or weather
 * is set.
 */
internal fun DestinationOverviewQuery.Destination1.mapDestinationLocation() =
    InspiredDestinationLocation(
        id = id,
        cityCode = cityCode.orEmpty(),
        cityName = cityName.orEmpty(),
        countryCode = countryCode.orEmpty(),
        countryName = countryName.orEmpty(),
        imageURL = imageUrl.orEmpty()
    )
