/*
 * Turns a nullable all-deals query result into best-deal zones, where a missing result, zone list
 * or deal list becomes an empty list instead of an error. toAllBestDealsData builds one zone per
 * entry and hands its deals to toBestDeals, which maps each deal's destination through
 * toInspiredDestinationLocation.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.AllDealsQuery
import com.garneren.mobile.android.apolloclient.model.bestdeals.AllBestDealsData
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDealZone
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

internal fun AllDealsQuery.Data?.toAllBestDealsData(): AllBestDealsData {
    val bestDealZones = this?.dealsOverview?.allDeals?.map { allDeal ->
        BestDealZone(
            id = allDeal.id,
            zoneCode = allDeal.code,
            zoneName = allDeal.name,
            inspiredDealsList = allDeal.toBestDeals()
        )
    } ?: emptyList()

    return AllBestDealsData(zonesList = bestDealZones)
}

internal fun AllDealsQuery.AllDeal?.toBestDeals(): List<BestDeal> {
    // A deal is kept only when isNotNullOrEmpty holds for its destination city name and its price
    // is non-null; for example, three deals with one price missing yield two BestDeal items.
    return this?.deals?.filter { deal ->
        deal.destination?.cityName.isNotNullOrEmpty() &&
                (deal.price != null)
    }?.map {
        // A missing conditions URL or currency becomes an empty string and a missing promo flag
        // becomes false.
        BestDeal(
            id = it.id,
            dealsConditionsUrl = it.dealsConditionsUrl?:"",
            currency = it.currency?:"",
            isPromoFare = it.isPromoFare?:false,
            price = it.price,
            tripTypeCode = it.tripTypeCode,
            tripTypeLabel = it.tripTypeLabel,
            numberOfConnections = it.numberOfConnections,
            durationMinutes = it.durationMinutes,
            durationHours = it.durationHours,
            inspiredDestination = it.destination?.toInspiredDestinationLocation()
        )
    } ?: emptyList()
}

/**
 * A null receiver gives an object with every field null, though toBestDeals never calls it that
 * way.
 */
internal fun AllDealsQuery.Destination?.toInspiredDestinationLocation(): InspiredDestinationLocation =
    InspiredDestinationLocation(
            airportCode = this?.airportCode,
            airportName = this?.airportName,
            cityCode = this?.cityCode,
            cityName = this?.cityName,
            countryCode = this?.countryCode,
            countryName = this?.countryName,
            imageURL = this?.imageUrl,
    )
