/*
 * Maps the homepage top deals query result into BestDeal models, with each deal's destination
 * converted by the location mapper at the bottom. If the data, dealsOverview or topDeals is null,
 * the result is an empty list.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.HomepageTopDealsQuery
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation

/**
 * Factory method to map the [HomepageTopDealsQuery.Data] model into a list of [BestDeal]
 */
internal fun HomepageTopDealsQuery.Data?.toBestDeals(): List<BestDeal> =
    this?.dealsOverview?.topDeals?.map {
        // A missing conditions URL or currency becomes an empty string, and a missing promo flag
        // becomes false, so a deal with isPromoFare null maps to isPromoFare = false. The location
        // mapper takes a nullable receiver and sets every field it fills to null when that
        // receiver is null.
        BestDeal(
            id = it.id,
            price = it.price,
            dealsConditionsUrl = it.dealsConditionsUrl ?: "",
            currency = it.currency ?: "",
            isPromoFare = it.isPromoFare ?: false,
            tripTypeCode = it.tripTypeCode,
            tripTypeLabel = it.tripTypeLabel,
            numberOfConnections = it.numberOfConnections,
            durationMinutes = it.durationMinutes,
            durationHours = it.durationHours,
            inspiredDestination = it.destination.toInspiredDestinationLocation()
        )
    } ?: listOf()


/**
 * Factory method to map the [HomepageTopDealsQuery.Destination] model into [InspiredDestinationLocation]
 */
internal fun HomepageTopDealsQuery.Destination?.toInspiredDestinationLocation() =
    InspiredDestinationLocation(
        airportName = this?.airportName,
        cityCode = this?.cityCode,
        cityName = this?.cityName,
        countryCode = this?.countryCode,
        countryName = this?.countryName,
        imageURL = this?.imageUrl,
    )
