/*
 * Maps a time-to-think product from the offers API into the screen's TimeToThinkData, formatting
 * its price and deadline.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.extension

import com.garneren.mobile.android.bookingflow_ui.common.extension.createTimeToThink
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkData
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.travelapi.offers.model.offers.related_products.response.TimeToThinkProduct

/**
 * A price is formatted only when displayPrice is above zero; a zero, negative or null price leaves
 * formattedPrice null. Without an endDateTime the limit is null, and the shopping cart URL is
 * passed as the limit's link.
 */
fun TimeToThinkProduct.toTimeToThinkData(appDateFormatter: AppDateFormatter) = TimeToThinkData(
    formattedPrice = price?.displayPrice
        ?.takeIf { it > 0.0 }
        ?.let { RoundedPriceFormatter().formatPrice(it, price?.currency) },
    timeToThinkLimit = endDateTime
        ?.createTimeToThink(
            appDateFormatter = appDateFormatter,
            timeZone = timeZone,
            timeToThinkLink = shoppingCart?.toUrl()
        ),
    timeToThinkHours = timeToThinkHours
)
