/*
 * Builds a sorted location search list from two deal sources and emits it to the location picker
 * flow. Each top-level deal adds a city item and a country item. Each zone adds a region item,
 * plus a city item and a country item for every inspired deal inside it. Because all items go into
 * one TreeSet, an item that compares equal to one already added is kept only once. A null list
 * adds nothing, and missing codes or names become empty strings.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDealZone
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import java.util.TreeSet

internal suspend fun AllDealsViewModel.createSortedSearchList(
    bestDealList: List<BestDeal>?,
    filteredAllDealList: List<BestDealZone>?
) {
    // The TreeSet orders items by their own comparison, so the emitted order does not depend on
    // the order of the input deals.
    val set = TreeSet<AppLocationSearchItem>()

    // A deal with no inspiredDestination still adds a CITY item and a COUNTRY item, both with an
    // empty code and label.
    bestDealList?.map { bestDealList ->
        set.add(
            AppLocationSearchItem(
                code = bestDealList.inspiredDestination?.cityCode ?: "",
                label = bestDealList.inspiredDestination?.cityName ?: "",
                type = "CITY",
                drawableResourceId = R.drawable.icon_location,
                locationPickerType = LocationPickerLabelType.CITY,
            )
        )

        set.add(
            AppLocationSearchItem(
                code = bestDealList.inspiredDestination?.countryCode ?: "",
                label = bestDealList.inspiredDestination?.countryName ?: "",
                type = "COUNTRY",
                drawableResourceId = R.drawable.icon_region_unknown,
                locationPickerType = LocationPickerLabelType.COUNTRY,
            )
        )
    }

    // Each zone adds a REGION item whose code and name fall back to empty strings when null.
    filteredAllDealList?.map {
        set.add(
        AppLocationSearchItem(
            code = it.zoneCode ?: "",
            label = it.zoneName ?: "",
            type = "REGION",
            drawableResourceId = R.drawable.icon_region_unknown,
            locationPickerType = LocationPickerLabelType.REGION,
        ))

        // A zone's nested deals add the same CITY and COUNTRY items that top-level deals add, so a
        // city that appears in both sources collapses in the set.
        it.inspiredDealsList?.map {
            inspiredDeal ->
            set.add(
                AppLocationSearchItem(
                    code = inspiredDeal.inspiredDestination?.cityCode ?: "",
                    label = inspiredDeal.inspiredDestination?.cityName ?: "",
                    type = "CITY",
                    drawableResourceId = R.drawable.icon_location,
                    locationPickerType = LocationPickerLabelType.CITY,
            ))

            set.add(
                AppLocationSearchItem(
                    code = inspiredDeal.inspiredDestination?.countryCode ?: "",
                    label = inspiredDeal.inspiredDestination?.countryName ?: "",
                    type = "COUNTRY",
                    drawableResourceId = R.drawable.icon_region_unknown,
                    locationPickerType = LocationPickerLabelType.COUNTRY,
                ))
        }
    }

    // Emits a list copy of the set in its sorted order; emit can suspend, which is why this
    // function is a suspend function.
    locationPickerMutableFlow.emit(set.toList())
}
