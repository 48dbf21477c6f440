/*
 * Lists the cabin codes that occur in a TopDeals result by walking its zones, then their deals,
 * then each deal's prices.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension

import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDeals

internal fun TopDeals.getAvailableCabinCodes(): List<String> {
    val dealList = this.zones.flatMap { it.deals }
    val priceList = dealList.flatMap { it.prices }
    // Null cabins and codes are dropped, and distinct keeps the order of first appearance.
    return priceList
        .mapNotNull { dealPrice -> dealPrice.cabin?.code }
        .distinct()
}
