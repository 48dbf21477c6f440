/*
 * Converts domain top-deal data into UI models and filters it by cabin and trip type.
 * filterTopDeals prunes the domain tree of zone, deal, price and trip type. toUI flattens the tree
 * into one TopDeal per price and trip-type pair, grouped by zone, and carries along the shared
 * currency and disclaimer text.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.extension

import com.garneren.mobile.android.booking.feature.entity.topdeals.common.Deal
import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDeals
import com.garneren.mobile.android.bookingflow_ui.common.extension.isNotNullOrEmpty
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealsData
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealsZone

/**
 * Zone order is kept. Each zone's deals list joins the flattened TopDeals of all its deals, in
 * order.
 */
fun TopDeals.toUI(): TopDealsData {
    return TopDealsData(
        topDealsZones = zones.map { zone ->
            TopDealsZone(
                zone = TopDealPairValues(
                    name = zone.name,
                    code = zone.code,
                ),
                deals = ArrayList<TopDeal>().apply {
                    zone.deals.forEach { deal ->
                        addAll(deal.toUI(currency))
                    }
                },
            )
        },
        disclaimerText = disclaimer?.text,
    )
}

/**
 * Produces one TopDeal per trip type of each price: two prices with three and one trip types give
 * four entries. City name and code each fall back to location when the city value fails
 * isNotNullOrEmpty. isPromoFare is true only when fareType is exactly PROMO_FARE, with case
 * counted.
 */
fun Deal.toUI(currency: String?): List<TopDeal> {
    val topDealList = ArrayList<TopDeal>()
    this.prices.forEach { price ->
        val topDeals = price.tripTypes.map { tripType ->
            TopDeal(
                currency = currency,
                price = tripType.price,
                country = TopDealPairValues(
                    name = country?.name,
                    code = country?.code,
                ),
                city = TopDealPairValues(
                    name = city?.name.takeIf { it.isNotNullOrEmpty() } ?: location?.name,
                    code = city?.code.takeIf { it.isNotNullOrEmpty() } ?: location?.code,
                ),
                tripType = TopDealPairValues(
                    name = tripType.name,
                    code = tripType.code,
                ),
                cabinClass = TopDealPairValues(
                    name = price.cabin?.name,
                    code = price.cabin?.code,
                ),
                isPromoFare = ("PROMO_FARE" == tripType.fareType),
                fareType = tripType.fareType,
            )
        }
        topDealList.addAll(topDeals)
    }
    return topDealList
}

/**
 * Trip types are filtered first, and a null tripTypeCode keeps all of them. Prices are then kept
 * only if their cabin code matches cabinCode ignoring case, so a price with a null cabin never
 * matches.
 */
fun TopDeals.filterTopDeals(cabinCode: String, tripTypeCode: String? = null): TopDeals = copy(
    zones = zones.mapNotNull { zone ->
        val deals = zone.deals.mapNotNull { deal ->
            val prices = deal.prices.mapNotNull { price ->
                val tripTypes = price.tripTypes.filter { tripType ->
                    tripTypeCode == null || tripType.code.equals(tripTypeCode, ignoreCase = true)
                }
                if (tripTypes.isNotEmpty()) price.copy(tripTypes = tripTypes)
                else null
            }.filter { price -> price.cabin?.code.equals(cabinCode, ignoreCase = true) }
            if (prices.isNotEmpty()) deal.copy(prices = prices)
            else null
        }
        // Empty levels are removed from the bottom up. A zone survives only if it has at least one
        // deal with a matching price and trip type, and the result may have no zones at all.
        if (deals.isNotEmpty()) zone.copy(deals = deals)
        else null
    }
)
