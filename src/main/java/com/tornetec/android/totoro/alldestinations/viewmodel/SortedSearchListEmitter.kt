/*
 * Builds the origin search list from the recommended destination data: for every region one REGION
 * item, then one CITY and one COUNTRY item per destination, all collected in a TreeSet. The set
 * orders items by AppLocationSearchItem's natural ordering and drops any item that compares equal
 * to one already added, so the emitted list is sorted rather than in data order.
 */
package com.tornetec.android.totoro.alldestinations.viewmodel

import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import java.util.TreeSet

/**
 * Collects region, city and country search items built from the recommended destination data
 * into a sorted set and emits them as the origin search items list.
 */
internal class SortedSearchListEmitter(
    private val allRecommendedDestinationData: DestinationOverviewData,
    private val model: AllDestinationViewModel
) {
    suspend fun emit() {
        val searchItemSet = TreeSet<AppLocationSearchItem>()
        // map is used only to iterate and its result list is discarded; a TreeSet without a
        // comparator relies on AppLocationSearchItem being Comparable.
        allRecommendedDestinationData.inspiredRegionList.map { inspiredRegion ->
            searchItemSet.add(
                AppLocationSearchItem(
                    itemCode = inspiredRegion.code,
                    itemType = "REGION",
                    cbpLabelKey = inspiredRegion.name,
                    iconId = R.drawable.icon_region_unknown,
                    labelType = LocationPickerLabelType.REGION
                )
            )

            // A null cityCode or cityName becomes an empty string, so destinations missing them
            // may collapse into one item, depending on how the items compare.
            inspiredRegion.inspiredDestinationList.map { inspiredDestination ->
                searchItemSet.add(
                    AppLocationSearchItem(
                        itemCode = inspiredDestination.inspiredDestinationLocation.cityCode
                            ?: "",
                        itemType = "CITY",
                        cbpLabelKey = inspiredDestination.inspiredDestinationLocation.cityName
                            ?: "",
                        iconId = R.drawable.icon_location,
                        labelType = LocationPickerLabelType.CITY
                    )
                )
            }

            // Second pass over the same destinations; a country shared by several cities is added
            // repeatedly, and the set's ordering decides whether it is kept once.
            inspiredRegion.inspiredDestinationList.map { inspiredDestination ->
                searchItemSet.add(
                    AppLocationSearchItem(
                        itemCode = inspiredDestination.inspiredDestinationLocation.countryCode
                            ?: "",
                        itemType = "COUNTRY",
                        cbpLabelKey = inspiredDestination.inspiredDestinationLocation.countryName
                            ?: "",
                        iconId = R.drawable.icon_region_unknown,
                        labelType = LocationPickerLabelType.COUNTRY
                    )
                )
            }
        }
        // toList copies the set into a list that keeps the TreeSet's sorted order.
        model._originSearchItemsListState.emit(searchItemSet.toList())
    }
}
