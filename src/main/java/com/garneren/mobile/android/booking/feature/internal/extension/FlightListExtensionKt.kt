/*
 * Builds the flight list for one connection index from an available-offers response, then narrows
 * it by cabin and orders it. buildFlightInformation produces the entries, filterByCabinCode drops
 * those in other cabins, and sortFlightInformation applies the chosen comparator. Each entry keeps
 * its connection index so later filtering reads the right connection of its product.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection

/**
 * An empty cabin code keeps every entry. Otherwise the match ignores case, and an entry whose
 * product has no connection at its index is dropped.
 */
fun List<FlightInformation>.filterByCabinCode(commercialCabinCode: String): List<FlightInformation> =
    filter { flightInformation ->
        commercialCabinCode.isEmpty() || commercialCabinCode.equals(
            flightInformation.flightProduct.connections.getOrNull(flightInformation.connectionIndex)?.commercialCabinCode,
            ignoreCase = true
        )
    }


fun AvailableOffersResponse.buildFlightInformation(
    index: Int,
    flowType: FlowType
): List<FlightInformation> {
    // Products from all recommendations are pooled. One FlightInformation is built per flight and
    // cabin at this index, from its first product (the other fares of that flight stay in
    // allFlightProducts), so a flight offered in several fare families is listed once.
    val flatProducts = recommendations.flatMap { it.flightProducts }

    // Products with no connection at this index all share the null key, so only the first of them
    // survives.
    return flatProducts.distinctBy { product ->
        product.connections.getOrNull(index)?.let { it.connectionId to it.commercialCabinCode }
    }.map { product ->
        val connection = connections.getOrNull(index)?.find { connection ->
            connection.id == product.connections.getOrNull(index)?.connectionId
        } ?: Connection()

        // Only the connection's first highlight code is used to pick the highlight.
        val flightHighlights = flightHighlights.find { highlight ->
            highlight.code == connection.flightHighlightsCodes.firstOrNull()
        }

        // Matched by connection id alone, so this list holds that flight's products in every
        // cabin, not just the entry's cabin.
        val connectionProducts =
            flatProducts.filter { flt ->
                flt.connections.getOrNull(index)?.connectionId ==
                        connection.id
            }

        FlightInformation(
            connection = connection,
            flightProduct = product,
            connectionIndex = index,
            flowType = flowType,
            allFlightProducts = connectionProducts,
            flightHighlights = flightHighlights
        )
    }
}

/**
 * Sorting is stable, so entries the comparator ranks equal keep their built order.
 */
internal fun List<FlightInformation>.sortFlightInformation(sorting: FlightListSortingType) =
    sortedWith(sorting.comparator)
