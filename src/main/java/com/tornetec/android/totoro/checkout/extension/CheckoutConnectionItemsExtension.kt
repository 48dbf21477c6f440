package com.tornetec.android.totoro.checkout.extension

import com.tornetec.android.totoro.checkout.models.CheckoutConnectionItem

/**
 * Merges multiple connection items into a single connection item.
 *
 * Uses the first connection item for origin, destination and departure information,
 * and the last connection item for arrival information when there is more than one connection.
 *
 * @return A new [CheckoutConnectionItem] containing merged information from all connections
 */
internal fun List<CheckoutConnectionItem>.mergeConnectionItems() =

    CheckoutConnectionItem(
        originCityCode = this.firstOrNull()?.originCityCode,
        originCityName = this.firstOrNull()?.originCityName,
        destinationCityCode = this.firstOrNull()?.destinationCityCode,
        destinationCityName = this.firstOrNull()?.destinationCityName,
        departureDateTime = this.firstOrNull()?.departureDateTime,
        arrivalDateTime = if (this.lastIndex > 0) this.last().arrivalDateTime else null,
    )
