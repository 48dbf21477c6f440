/*
 * Builds the location search list from the recommended-destination tree, adding one entry for each
 * region, country and city with a matching label type and icon. Entries go into a sorted set, so
 * the emitted list is ordered and free of duplicates as defined by the items' comparison, not in
 * tree order.
 */
package com.tornetec.android.totoro.allrecommendeddestination.viewmodel

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.R

internal suspend fun AllRecommendedDestinationViewModel.emitSortedSearchList(allRecommendedDestinationData: AllRecommendedDestination) {
    // TreeSet does not accept duplicates, and it keeps them ordered (by the items' natural ordering).
    val locationMap = sortedSetOf<AppLocationSearchItem>()
    // map is used only for the side effect of adding to the set; the lists it returns are
    // discarded.
    allRecommendedDestinationData.recommendedDestinationRegion.map { regionData ->
        locationMap.add(
            AppLocationSearchItem(
                itemLabel = regionData.label.orEmpty(),
                itemType = "REGION",
                itemCode = regionData.code.orEmpty(),
                labelType = LocationPickerLabelType.REGION,
                imageResourceId = R.drawable.icon_region_unknown
            )
        )
        regionData.countries.map { countryData ->
            locationMap.add(
                AppLocationSearchItem(
                    itemLabel = countryData.label.orEmpty(),
                    itemType = "COUNTRY",
                    itemCode = countryData.code.orEmpty(),
                    labelType = LocationPickerLabelType.COUNTRY,
                    imageResourceId = R.drawable.icon_region_unknown
                )
            )
            // Cities get the location icon, while regions and countries both use the
            // unknown-region icon.
            countryData.destinations.map { cityData ->
                locationMap.add(
                    AppLocationSearchItem(
                        itemLabel = cityData.label.orEmpty(),
                        itemType = "CITY",
                        itemCode = cityData.code.orEmpty(),
                        labelType = LocationPickerLabelType.CITY,
                        imageResourceId = R.drawable.icon_location
                    )
                )
            }
        }
    }
    // The set is copied to a list so the emitted value keeps the sorted order.
    _sortedSearchList.emit(locationMap.toList())
}
