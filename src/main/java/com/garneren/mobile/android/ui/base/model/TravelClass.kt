package com.garneren.mobile.android.ui.base.model

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.ui.base.R
import java.util.Locale

enum class TravelClass(@param:DrawableRes val logoResId: Int) {
    AF_ECONOMY(R.drawable.c2),
    AF_PREMIUM(R.drawable.e2),
    AF_BUSINESS(R.drawable.b2),
    AF_LA_PREMIERE(R.drawable.d2);

    companion object {
        /**
         * Search for the [TravelClass] of the given ([Airline]) and travel class code.
         *  @return [TravelClass] according to this [Airline], or null if none matches
         */
        fun fromAirlineAndCode(airline: Airline, travelClassCode: String): TravelClass? =
            when (airline) {
                // Only these three airlines map to a class. Any other airline returns null
                // whatever the code.
                Airline.AIR_FRANCE, Airline.TRANSAVIA, Airline.TRANSAVIA_FRANCE -> {
                    // The code is upper-cased with the root locale before matching, so
                    // "economy" matches "ECONOMY". The result does not depend on the device's locale.
                    when (travelClassCode.uppercase(Locale.ROOT)) {
                        "PREMIER WORLD",
                        "FIRST CLASS",
                        "FIRST",
                        "F",
                        "P",
                        "DELTA ONE",
                        "LA PREMIERE",
                        "LA PREMI\u00C8RE"
                        -> AF_LA_PREMIERE
                        "ECONOMY CLASS",
                        "SECOND CLASS",
                        "Y",
                        "M",
                        "MAIN CABIN",
                        "ECONOMY"
                        -> AF_ECONOMY
                        "W",
                        "PREMIUM",
                        "PREMIUM SELECT"
                        -> AF_PREMIUM
                        "BUSINESS CLASS",
                        "EUROPE BUSINESS CLASS",
                        "BUSINESS",
                        "WORLD BUSINESS CLASS",
                        "ONE CLASS OF SERVICE",
                        "C",
                        "J"
                        -> AF_BUSINESS
                        else -> null
                    }
                }
                else -> null
            }
    }
}
