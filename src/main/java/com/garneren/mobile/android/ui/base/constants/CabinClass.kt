package com.garneren.mobile.android.ui.base.constants

import com.garneren.mobile.android.ui.base.model.Airline

/**
 * Cabin codes overlap between the two airlines (M, W, S, C), so a code alone cannot pick a
 * constant.
 */
enum class CabinClass(val cabinCodes: List<String>) {
    // KLM Cabin class
    KL_ECONOMY(listOf("M")),
    KL_BUSINESS(listOf("C")),
    KL_PREMIUM_COMFORT(listOf("W", "S", "A")),

    // AF Cabin class
    AF_ECONOMY(listOf("Y", "M", "L")),
    AF_PREMIUM(listOf("W", "S")),
    AF_FIRST(listOf("P", "F")),
    AF_BUSINESS(listOf("J", "C"));

    companion object {
        /**
         * Returns null when the airline code is null or neither AF nor KL, or when no constant of
         * that airline lists the cabin code.
         */
        fun findCabinClass(airlineCode: String?, cabinCode: String?): CabinClass? {
            // Filter cabin class depending on airline code (AF or KL) and cabin code (ex: C, S ...), in order to avoid any collision
            // between both airline's cabinCode
            return if (airlineCode.equals(Airline.AIR_FRANCE.code, ignoreCase = true)) {
                // Matching relies on the AF_ and KL_ name prefixes, so a constant renamed without
                // its prefix drops out of lookup.
                entries.firstOrNull { it.name.startsWith("AF_") && it.cabinCodes.contains(cabinCode) }
            } else if (airlineCode.equals(Airline.KLM.code, ignoreCase = true)) {
                entries.firstOrNull { it.name.startsWith("KL_") && it.cabinCodes.contains(cabinCode) }
            } else {
                null
            }
        }
    }
}
