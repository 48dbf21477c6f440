/*
 * Finds the flight's cabin class whose code matches the reservation cabin code after
 * mapCabinClass, using "ECONOMY" when that mapping gives null; returns null when no cabin class
 * matches.
 */
package com.tornetec.android.totoro.util.extensions

import com.garneren.mobile.android.travelapi.inspire.entity.CabinClass
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.tornetec.android.totoro.util.helpers.mapCabinClass

internal fun Flight.findCabinClass(
    resCabinClassCode: String
): CabinClass? {
    val cabinClassCode = mapCabinClass(resCabinClassCode, true) ?: "ECONOMY"
    return cabinClasses.firstOrNull { it.code == cabinClassCode }
}
