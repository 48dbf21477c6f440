package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

/**
 * Convert String value to [PriceType] : Currency by default
 * @return PriceType
 */
fun findByTypeName(type: String?): PriceType {
    // Case-insensitive: "miles" gives MILES, and a misspelt "Mixd" silently becomes CURRENCY.
    return PriceType.entries.find { it.typeName.equals(other = type, ignoreCase = true) } ?: PriceType.CURRENCY
}
