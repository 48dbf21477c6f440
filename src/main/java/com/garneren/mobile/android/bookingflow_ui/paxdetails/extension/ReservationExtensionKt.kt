/*
 * Maps a travel-API order into TripInfoData for the passenger-details screen. toTripInfoData picks
 * prices by flow type: ABT reads the reward price and a separate taxes line, while every other
 * flow reads totalPrice. It builds one TripInfoConnectionData per itinerary connection using the
 * label helpers defined here. hasPriceDifference feeds the partial-miles flag. The time-to-think
 * price comes from the order's own payment price, or falls back to the time-to-think product's.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.booking.feature.extension.formatOrderPrice
import com.garneren.mobile.android.booking.feature.extension.formatRoundedOrderPrice
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.util.FlightListUtil
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoConnectionData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.common.util.extension.formatDate
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.cul.order.extensions.getFirstSegmentDateTime
import com.garneren.mobile.android.cul.order.extensions.getLastSegmentDateTime
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType
import com.garneren.mobile.android.travelapi.order.model.response.ConnectionsItem
import com.garneren.mobile.android.travelapi.order.model.response.Order
import com.garneren.mobile.android.travelapi.order.model.response.Reservation

fun Reservation?.getDepartureCityName(): String {
    return this?.itinerary?.connections?.firstOrNull()?.destination?.city?.name.orDash()
}

fun ConnectionsItem?.getDepartureLabel(): String {
    return FlightListUtil.formatTime(this?.getLastSegmentDateTime())
}

fun ConnectionsItem?.getArrivalLabel(): String {
    return FlightListUtil.formatTime(this?.getFirstSegmentDateTime())
}

/**
 * Only ABT can report a difference. It is true when the reward total amount exceeds totalTaxes, so
 * 120 against 80 gives true, while a missing amount on either side gives false. Because every
 * other FlowType is listed with no else branch, adding a new value makes this when fail to
 * compile.
 */
private fun Order.hasPriceDifference(flowType: FlowType): Boolean = when (flowType) {
    FlowType.ABT -> {
        val miles = totalRewardPrice?.totalPrice?.amount
        val taxes = totalTaxes?.amount
        miles != null && taxes != null && miles > taxes
    }
    FlowType.EBT,
    FlowType.UM,
    FlowType.UM_OPTIONAL,
    FlowType.DOCT,
    FlowType.SUB -> false
}

@Suppress("CyclomaticComplexMethod")
fun Order.toTripInfoData(flowType: FlowType): TripInfoData {
    val reservation = productList?.flightProduct?.reservation

    val hasTimeToThink = productList?.timeToThinkProduct != null
    // The order-level paymentPrice wins when present. Only when it is null and a time-to-think
    // product exists is that product's paymentPrice used; otherwise ttdPrice stays null.
    val ttdPrice = paymentPrice ?: if (hasTimeToThink) {
        productList?.timeToThinkProduct?.paymentPrice
    } else {
        null
    }

    return TripInfoData(
        isRewardFlow = flowType == FlowType.ABT,
        tripType = ItineraryType.fromType(reservation?.itinerary?.type.orEmpty()) ?: ItineraryType.RETURN,
        tripPrice = when (flowType) {
            FlowType.ABT -> totalRewardPrice?.totalMilesPrice?.formatRoundedOrderPrice()
            else -> totalPrice?.formatOrderPrice(true)
        },
        tripTaxes = when (flowType) {
            // For ABT the tax amount is shown as its own line prefixed with "+ ", and other flows
            // leave tripTaxes null. A price whose amount is null or not above zero gives a null
            // timeToThinkPrice, while timeToThinkCurrency is still read from ttdPrice.
            FlowType.ABT -> totalRewardPrice?.totalPrice?.formatOrderPrice(true)?.let { "+ $it" }
            else -> null
        },
        tripIsPartialMiles = hasPriceDifference(flowType),
        totalPrice = totalPrice?.amount,
        currency = totalPrice?.currencyCode,
        isUmFlow = flowType in listOf(FlowType.UM, FlowType.UM_OPTIONAL),
        withTimeToThink = hasTimeToThink,
        timeToThinkCurrency = ttdPrice?.currencyCode,
        timeToThinkPrice = ttdPrice?.takeIf { it.amount ?: 0.0 > 0.0 }
            ?.formatOrderPrice(true),
        connectionList = reservation?.itinerary?.connections.orEmpty().map {
            // departureDate is the first segment's date, or empty when missing. getArrivalLabel
            // formats the first segment's time and getDepartureLabel the last, so departureTime
            // and arrivalTime hold the connection's first and last segment times.
            TripInfoConnectionData(
                originName = it.origin?.city?.name.orEmpty(),
                destinationName = it.destination?.city?.name.orEmpty(),
                destinationCityCode = it.destination?.city?.code.orEmpty(),
                departureDate = it.getFirstSegmentDateTime()?.toLocalDate()?.formatDate().orEmpty(),
                departureTime = it.getArrivalLabel(),
                arrivalTime = it.getDepartureLabel(),
            )
        }
    )
}
