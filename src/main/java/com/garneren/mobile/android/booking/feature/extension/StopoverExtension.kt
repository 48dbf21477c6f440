package com.garneren.mobile.android.booking.feature.extension

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station

fun Stopover.toStation(): Station {
    return Station(
        this.code,
        this.label,
        this.type.name
    )
}

/**
 * Finds the first airport whose city code or own code equals this stopover's code.
 */
fun com.garneren.mobile.android.travelapi.inspire.entity.Stopover?.findMatchingStopover(airports: List<Stopover>): Stopover? {
    // List order decides the result when several airports share the city code. A null receiver
    // compares each code against null.
    return airports.find { airport ->
        airport.cityCode == this?.code || airport.code == this?.code
    }
}
