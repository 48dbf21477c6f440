/*
 * Turns flight list items into FlightInformationWrapper objects, each pairing the raw flight
 * information with FlightListCardData for display. The list entry point first works out the
 * minimum price per cabin class at the given cabin index across all items. It then builds each
 * card's cabin options and tags a fare as lowest only when its price equals that minimum. Cabin
 * options come from each flight product of an item, get a localized or fallback label, and are
 * ordered by where their code sits in getCabinClasses.
 */
package com.synofen.android.trinity.bookingflow_ui.flightlist.extension

import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardFareType
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListItem
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.getConnectionProduct
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.getFareIndex
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.isPromoFare
import com.garneren.mobile.android.booking.feature.model.flightlist.util.FlightListUtil
import com.garneren.mobile.android.booking.feature.search.extension.getCabinClasses
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ConnectionProduct
import com.synofen.android.trinity.bookingflow_ui.common.extension.isBlankString
import com.synofen.android.trinity.bookingflow_ui.flightlist.model.FlightInformationWrapper

/**
 * Builds the card without a cabin option list, so no fare types or lowest-fare comparison are
 * involved here.
 */
internal fun FlightListItem.toFlightInformationWrapper(): FlightInformationWrapper =
    FlightInformationWrapper(
        flightInformation,
        FlightListCardData(
            isDirectFlight(flightInformation.connection.segments),
            departureTime,
            departureDate,
            dayDifference,
            arrivalTime,
            airlineLocalizedName,
            airlineCount,
            flightInformation.connection.segments.toFlightListCardSegments(),
            flightDuration
        )
    )

/**
 * A product is dropped by mapNotNull when it has no connection product at cabinIndex or that
 * connection product has no cabin class. The stable sort puts codes that getCabinClasses does not
 * contain first, because indexOfFirst gives -1 for them.
 */
private fun FlightListItem.buildCabinOptions(
    cabinIndex: Int,
    lowestPrices: Map<String, Double>?,
    flowType: FlowType
): List<FlightListCardCabinOptionData> = flightInformation.flightProducts
    .mapNotNull { flightProduct ->
        flightProduct.getConnectionProduct(cabinIndex)?.let { connectionProduct ->
            val firstCabinConnection =
                flightInformation.referenceFlightProduct.getConnectionProduct(cabinIndex)
            val (price, currencyCode) = FlightListUtil.getPriceAndCurrency(connectionProduct, flowType)
            val cabinDescription = FlightListUtil.getCabinDescription(flightProduct, connectionProduct)

            connectionProduct.cabinClass?.let { cabinClassCode ->
                // The lowest fare only applies to the cabin class of the reference product
                val lowestPrice = if (cabinClassCode == firstCabinConnection?.cabinClass) {
                    lowestPrices?.get(cabinClassCode)
                } else {
                    null
                }

                // The label is the localized cabin class if present, otherwise the name paired
                // with the code in getCabinClasses, otherwise the raw code itself.
                FlightListCardCabinOptionData(
                    cabinClassCode,
                    connectionProduct.localizedCabinClass ?: getCabinClasses().firstOrNull {
                        it.first == cabinClassCode
                    }?.second ?: cabinClassCode,
                    currencyCode,
                    price,
                    resolveFareType(connectionProduct, lowestPrice),
                    connectionProduct.getFareIndex(),
                    flowType == FlowType.ABT,
                    cabinDescription
                )
            }
        }
    }
    .sortedBy { option ->
        getCabinClasses().indexOfFirst { it.first.equals(option.cabinClass, ignoreCase = true) }
    }

internal fun List<FlightListItem>.toFlightInformationWrappers(
    cabinIndex: Int,
    flowType: FlowType
): List<FlightInformationWrapper> {
    // Computed once over the whole list, so each item's options are compared against minimums
    // drawn from every item.
    val lowestPrices = findLowestPrices(cabinIndex)
    // With a single item the minimums are not passed, so no option can be tagged LOWEST_FARE. For
    // example, items with economy at 120 and 150 give {economy=120}, and only the 120 option can
    // be tagged.
    return map { item ->
        FlightInformationWrapper(
            item.flightInformation,
            FlightListCardData(
                isDirectFlight(item.flightInformation.connection.segments),
                item.departureTime,
                item.departureDate,
                item.dayDifference,
                item.arrivalTime,
                item.airlineLocalizedName,
                item.airlineCount,
                item.flightInformation.connection.segments.toFlightListCardSegments(),
                item.flightDuration,
                item.buildCabinOptions(cabinIndex, if (size > 1) lowestPrices else null, flowType)
            )
        )
    }
}

private fun resolveFareType(
    cabin: ConnectionProduct,
    lowestPrice: Double?
): FlightListCardFareType = when {
    // Checked in order: negotiated beats promo, which beats lowest fare, so a negotiated fare at
    // the minimum price is still shown as negotiated.
    cabin.isNegotiatedFare -> FlightListCardFareType.NEGOTIATED_FARE
    cabin.isPromoFare() -> FlightListCardFareType.PROMO_FARE
    // Exact Double equality against the stored minimum, which is taken from the same amount
    // values.
    lowestPrice != null && cabin.price?.amount == lowestPrice -> FlightListCardFareType.LOWEST_FARE
    else -> FlightListCardFareType.DEFAULT
}

/**
 * Returns a map of cabin class code -> minimum price across all proposals.
 */
private fun List<FlightListItem>.findLowestPrices(cabinIndex: Int): Map<String, Double> =
    flatMap { item ->
        item.flightInformation.flightProducts
            .mapNotNull { it.getConnectionProduct(cabinIndex) }
    }
        .filter { it.price != null || it.cabinClass.isBlankString() }
        .groupBy { it.cabinClass.orEmpty() }
        .mapValues { (_, cabins) ->
            cabins.minByOrNull { it.price?.amount ?: Double.MAX_VALUE }
                ?.price?.amount ?: Double.MAX_VALUE
        }
