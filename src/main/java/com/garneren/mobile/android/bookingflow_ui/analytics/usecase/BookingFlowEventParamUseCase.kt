package com.garneren.mobile.android.bookingflow_ui.analytics.usecase

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PricePerPassengerType
import java.util.Locale

internal const val EVENT_VALUE_PARAM = "z_eventvalue"

/**
 * Index 0 is outbound and 1 is inbound, for both the connection state and the upsell connection
 * list; any missing step returns null.
 */
internal fun BookingFlowState.computePriceDifference(isInbound: Boolean = false): Double? {
    val idx = if (isInbound) 1 else 0
    val cs = connectionStateMap[idx] ?: return null
    val fp = cs.upsellFlightProduct ?: return null
    val connProduct = fp.connectionList?.getOrNull(idx) ?: return null
    val price = connProduct.price ?: return null
    // Each passenger adds the first per-type amount whose code appears in its type, or 0 if none
    // matches. E.g. total 500 with two adults at 200 each gives 100.
    val paxTotal = fp.passengerList.fold(0.0) { acc: Double, pax ->
        acc + (price.pricePerPassengerTypes
            .firstOrNull { av: PricePerPassengerType -> pax.type.contains(av.code, ignoreCase = true) }
            ?.amount ?: 0.0)
    }
    return price.totalPrice.toDouble() - paxTotal
}

internal fun MutableMap<String, Any>.addUpperCaseParam(
    key: String,
    value: String?,
    addEventValue: Boolean = false
) {
    if (value.isNotNullOrEmpty()) {
        // Locale.US keeps the case mapping independent of the device locale.
        val upper = value.uppercase(Locale.US)
        this[key] = upper
        if (addEventValue) this[EVENT_VALUE_PARAM] = upper
    }
}
