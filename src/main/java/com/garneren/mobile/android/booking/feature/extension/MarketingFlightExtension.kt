package com.garneren.mobile.android.booking.feature.extension

import com.garneren.mobile.android.common.util.helper.formatFlightNumber
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.MarketingFlight
import com.garneren.mobile.android.travelapi.order.model.response.MarketingFlight as OrderMarketingFlight

/**
 * Format [MarketingFlight.flightNumberValue], [MarketingFlight.carrierValue] and [MarketingFlight.suffixValue]
 * into a human-readable flight number string.
 *
 * @return A human-readable flight number string.
 */
fun MarketingFlight.formatFlightNumber() =
    number.orEmpty()
        .formatFlightNumber(
            carrier?.code,
            suffix,
            padLengh = 0
        )

/**
 * Format [OrderMarketingFlight.flightNumber], [OrderMarketingFlight.carrier] and [OrderMarketingFlight.suffix]
 * into a human-readable flight number string.
 *
 * @return A human-readable flight number string.
 */
fun OrderMarketingFlight.formatOrderFlightNumber() =
    number.orEmpty().formatFlightNumber(carrier?.code, suffix, padLengh = 0)
