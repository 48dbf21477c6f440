package com.tornetec.android.totoro.alldestinations.extension

import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.alldestinations.helper.RecommendedDestinationHelper
import com.tornetec.android.totoro.alldestinations.model.AllDestinationFilterData
import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration
import com.tornetec.android.totoro.common.util.matchesAtLeast
import com.tornetec.android.totoro.common.util.matchesAtMost
import com.tornetec.android.totoro.common.util.maxDuration
import com.tornetec.android.totoro.common.util.minDuration

/**
 * Resolves the price range to apply from a deeplink.
 *
 * The deeplink carries optional min/max price values that are intersected with the
 * filter's bounds. If the result is not a valid range, the filter's bounds are returned.
 *
 * @param deeplink the destination deeplink payload
 * @return a pair of (min, max) prices
 */
internal fun AllDestinationFilterData.resolvePriceRange(
    deeplink: DeepLinkDestinationData,
): Pair<Int?, Int?> {
    val (sMin, sMax) = minMaxBudget
    // A non-numeric deeplink string becomes null and drops that side.
    val dlMin = deeplink.priceMin?.toFloatOrNull()
    val dlMax = deeplink.priceMax?.toFloatOrNull()
    val minVal = sMin?.toFloat()
    val maxVal = sMax?.toFloat()
    // Deeplink values only narrow the filter: the higher min and the lower max win. A side missing
    // from either source stays null.
    val min = if (dlMin != null && minVal != null) maxOf(dlMin, minVal) else null
    val max = if (dlMax != null && maxVal != null) minOf(dlMax, maxVal) else null
    return when {
        min != null && max != null -> if (max >= min) min.toInt() to max.toInt() else sMin to sMax
        // Only a lower bound survives here. It is kept when the filter did not raise it and it
        // does not exceed the filter max. With filter 100..500, deeplink min 150 gives 150..500,
        // while min 600 gives the filter bounds.
        min != null -> if (min == dlMin && min <= (maxVal ?: min)) min.toInt() to (sMax ?: min.toInt()) else sMin to sMax
        max != null -> if (max == dlMax && max >= (minVal ?: max)) (sMin ?: max.toInt()) to max.toInt() else sMin to sMax
        else -> sMin to sMax
    }
}

/**
 * Resolves the duration range to apply from a deeplink.
 *
 * Same intersection logic as [resolvePriceRange] but for flight duration values.
 *
 * @param deeplink the destination deeplink payload
 * @return a pair of (min, max) durations
 */
internal fun AllDestinationFilterData.resolveDurationRange(
    deeplink: DeepLinkDestinationData,
): Pair<FlightDuration?, FlightDuration?> {
    val (sMin, sMax) = minMaxFlightDuration
    val dlMin = RecommendedDestinationHelper.parseFlightDuration(deeplink.flightDurationMin)
    val dlMax = RecommendedDestinationHelper.parseFlightDuration(deeplink.flightDurationMax)
    val min = dlMin.maxDuration(sMin)
    val max = dlMax.minDuration(sMax)
    return when {
        // Only hours are compared, so 2h10m..2h05m still passes as a valid range.
        min != null && max != null -> if (max.hours >= min.hours) min to max else sMin to sMax
        min != null -> if (min.matchesAtMost(dlMin, sMax)) min to (sMax ?: min) else sMin to sMax
        max != null -> if (max.matchesAtLeast(dlMax, sMin)) (sMin ?: max) to max else sMin to sMax
        else -> sMin to sMax
    }
}

/**
 * The destination picker's items: every region, and the country and the city of each of its
 * destinations, in one list ordered by title. The set keeps one item per title, so a country
 * listed in several regions appears once.
 */
internal fun DestinationOverviewData.toSortedLocationSearchItems(): List<AppLocationSearchItem> {
    val items = sortedSetOf<AppLocationSearchItem>()
    inspiredRegionList.forEach { region ->
        items.add(
            AppLocationSearchItem(
                title = region.name,
                itemType = "REGION",
                itemCode = region.code,
                labelType = LocationPickerLabelType.REGION,
                labelTypeIcon = R.drawable.icon_region_unknown
            )
        )
        region.inspiredDestinationList.forEach { destination ->
            val location = destination.inspiredDestinationLocation
            location.countryCode?.let { countryCode ->
                items.add(
                    AppLocationSearchItem(
                        title = location.countryName.orEmpty(),
                        itemType = "COUNTRY",
                        itemCode = countryCode,
                        labelType = LocationPickerLabelType.COUNTRY,
                        labelTypeIcon = R.drawable.icon_region_unknown
                    )
                )
            }
            location.cityCode?.let { cityCode ->
                items.add(
                    AppLocationSearchItem(
                        title = location.cityName.orEmpty(),
                        itemType = "CITY",
                        itemCode = cityCode,
                        labelType = LocationPickerLabelType.CITY,
                        labelTypeIcon = R.drawable.icon_location
                    )
                )
            }
        }
    }
    return items.toList()
}
