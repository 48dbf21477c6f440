/*
 * Maps a homepage origin location onto a deal location by copying its IATA, city and country
 * codes.
 */
package com.tornetec.android.totoro.homepage.extensions

import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealLocation
import com.tornetec.android.totoro.homepage.state.HPOriginLocation

fun HPOriginLocation.toDealLocation() = DealLocation(
    iataCode = iataCode,
    cityCode = cityCode,
    countryCode = countryCode
)
