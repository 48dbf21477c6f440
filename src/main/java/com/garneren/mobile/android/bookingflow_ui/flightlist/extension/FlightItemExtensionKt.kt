/*
 * Turns flight list items into FlightInformationWrapper objects that pair the raw flight
 * information with the data a flight list card renders. The list-level conversion first finds the
 * lowest price per commercial cabin across all items for one connection, then builds each card's
 * cabin options. Each option takes its price and currency from FlightListUtil, and its fare type
 * decides the lowest-fare badge by comparing against that per-cabin minimum. In the ABT flow,
 * miles totals replace money prices throughout.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListItem
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.findConnectionProduct
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.getCabinRank
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.isPromoProduct
import com.garneren.mobile.android.booking.feature.model.flightlist.util.FlightListUtil
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ConnectionProduct
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardFareType

/**
 * Builds a card for a single item without cabin options, highlight details or seat-map
 * eligibility, so those fields take FlightListCardData's defaults.
 */
internal fun FlightListItem.toFlightInformationWrapper(
    selectedCabinClassCode: String
): FlightInformationWrapper = FlightInformationWrapper(
    flightInformation = flightInformation,
    flightListCardData = FlightListCardData(
        airlineCode = airlineCode,
        airlineName = airlineName,
        numberOfDistinctAirlines = numberOfDistinctAirlines,
        isDirectFlight = flightInformation.connection.segments.isSingleSegment(),
        departureTime = outboundTime,
        departureDate = outboundDateText,
        segmentList = flightInformation.connection.segments
            .toFlightListCardSegments(),
        flightDuration = flightDuration,
        inboundDateDifferenceInDays = inboundDateDifferenceInDays,
        arrivalTime = inboundTime,
        selectedCabinClassCode = selectedCabinClassCode
    )
)

/**
 * Yields one option per flight product that has a connection product at connectionIndex with a
 * cabin code, and drops the rest. The options are then ordered by their case-insensitive position
 * in orderedCabinClasses. Unknown codes sort last and keep their input order, because sortedBy is
 * stable.
 */
private fun FlightListItem.buildCabinOptions(
    connectionIndex: Int,
    lowestPriceByCabin: Map<String, Double>? = null,
    flowType: FlowType,
    availableCabins: List<CommercialCabin>? = null
): List<FlightListCardCabinOptionData> =
    flightInformation.allFlightProducts
        .mapNotNull { flightProduct ->
            val connectionProduct = flightProduct.findConnectionProduct(connectionIndex)
                ?: return@mapNotNull null

            // The label falls back from the product's own label to the matching entry in
            // availableCabins, and finally to the raw code.
            connectionProduct.commercialCabinCode?.let { code ->
                val cabinLabel = connectionProduct.commercialCabinLabel
                    ?: availableCabins?.find { it.code == code }?.label
                    ?: code
                // Only options in the same cabin as the item's own flight product keep a lowest
                // price, so only they can be marked LOWEST_FARE; every other option gets null.
                val lowestPrice = lowestPriceByCabin?.get(code)
                    .takeIf { code == flightInformation.flightProduct.findConnectionProduct(connectionIndex)
                        ?.commercialCabinCode }
                val priceAndCurrency = FlightListUtil.getPriceAndCurrency(connectionProduct, flowType)
                FlightListCardCabinOptionData(
                    cabinClassCode = code,
                    amount = priceAndCurrency.first,
                    currency = priceAndCurrency.second,
                    fareType = resolveFareType(
                        product = connectionProduct,
                        lowestPrice = lowestPrice,
                        flowType = flowType
                    ),
                    cabinClassLabel = cabinLabel,
                    isABTFlow = flowType == FlowType.ABT,
                    taxDetail = FlightListUtil.getTaxLabel(flightProduct, connectionProduct),
                    isSeatmapEligible = isSeatMapEligible
                )
            }
        }
        .sortedBy { option ->
            orderedCabinClasses
                .indexOfFirst { it.equals(option.cabinClassCode, ignoreCase = true) }
                .takeIf { it != -1 } ?: Int.MAX_VALUE
        }

/**
 * Resolves the [FlightListCardFareType] for an offer based on its attributes and flow type.
 *
 * Priority order: negotiated > promo > lowest > default.
 */
private fun resolveFareType(
    product: ConnectionProduct,
    lowestPrice: Double?,
    flowType: FlowType
): FlightListCardFareType {
    // ABT compares miles totals and other flows compare effective money prices, matching how
    // buildPriceByCabin computed each minimum.
    val price = if (flowType == FlowType.ABT) {
        product.priceInMiles?.totalPrice
    } else {
        product.price?.effectivePrice
    }
    // The order of the branches sets priority, so a negotiated fare that is also promo shows as
    // negotiated. Example: a fare that is neither negotiated nor promo, with price 120.0 and
    // lowestPrice 120.0, gives LOWEST_FARE. A null price never equals a non-null lowestPrice, so
    // it falls to DEFAULT.
    return when {
        product.negotiatedFare -> FlightListCardFareType.NEGOTIATED_FARE
        product.isPromoProduct() -> FlightListCardFareType.PROMO_FARE
        lowestPrice != null && price == lowestPrice -> FlightListCardFareType.LOWEST_FARE
        else -> FlightListCardFareType.DEFAULT
    }
}

/**
 * Maps every item into a wrapper with full card data for the given connection index and flow,
 * including cabin options, highlight details and seat-map eligibility.
 */
fun List<FlightListItem>.toFlightInformationWrappers(
    connectionIndex: Int,
    flowType: FlowType,
    availableCabins: List<CommercialCabin>? = null,
    selectedCabinClassCode: String
): List<FlightInformationWrapper> {
    // The price map is computed once for the whole list, so each item's cabins are compared
    // against the list-wide minimum.
    val lowestPriceByCabin = buildPriceByCabin(connectionIndex, flowType)
    // Inside takeIf, size is this list's size, not the map's. With a single item no price map is
    // passed, so no option can be marked LOWEST_FARE.
    return map { item ->
        FlightInformationWrapper(
            flightInformation = item.flightInformation,
            flightListCardData = FlightListCardData(
                airlineCode = item.airlineCode,
                airlineName = item.airlineName,
                numberOfDistinctAirlines = item.numberOfDistinctAirlines,
                isDirectFlight = item.flightInformation.connection.segments.isSingleSegment(),
                departureTime = item.outboundTime,
                departureDate = item.outboundDateText,
                segmentList = item.flightInformation.connection.segments
                    .toFlightListCardSegments(),
                flightDuration = item.flightDuration,
                cabinOptions = item.buildCabinOptions(
                    connectionIndex = connectionIndex,
                    lowestPriceByCabin = lowestPriceByCabin
                        .takeIf { size > 1 },
                    flowType = flowType,
                    availableCabins = availableCabins,
                ),
                inboundDateDifferenceInDays = item.inboundDateDifferenceInDays,
                arrivalTime = item.inboundTime,
                selectedCabinClassCode = selectedCabinClassCode,
                flightHighlightedInfoDetails = item.flightInformation.flightHighlights?.toFlightHighlightedInfoDetails(),
                isSeatMapEligible = item.isSeatMapEligible
            )
        )
    }
}

/**
 * Gathers the connection products at connectionIndex from every product of every item. It keeps
 * those priced for the flow or having a non-empty cabin code, then groups them by cabin code, with
 * null codes sharing an empty key.
 */
private fun List<FlightListItem>.buildPriceByCabin(
    connectionIndex: Int,
    flowType: FlowType
): Map<String, Double> = map { item ->
    item.flightInformation.allFlightProducts
        .mapNotNull { flightProduct ->
            flightProduct.findConnectionProduct(connectionIndex)
        }
}.flatten()
    .filter { connectionProduct ->
        connectionProduct.price != null && flowType != FlowType.ABT
                || connectionProduct.priceInMiles != null && flowType == FlowType.ABT
                || connectionProduct.commercialCabinCode.isNotNullOrEmpty()
    }
    .groupBy { it.commercialCabinCode.orEmpty() }
    .mapValues { (_, productsPerCabin) ->
        if (flowType == FlowType.ABT) {
            // A missing price ranks as Double.MAX_VALUE, so any priced product wins. If no product
            // in the cabin is priced, the cabin maps to Double.MAX_VALUE.
            productsPerCabin.minByOrNull { product ->
                product.priceInMiles?.totalPrice ?: Double.MAX_VALUE
            }?.priceInMiles?.totalPrice
        } else {
            // Example: effective prices 150.0, null and 120.0 in one cabin give 120.0 for that
            // cabin.
            productsPerCabin.minByOrNull { product ->
                product.price?.effectivePrice ?: Double.MAX_VALUE
            }?.price?.effectivePrice
        } ?: Double.MAX_VALUE
    }
