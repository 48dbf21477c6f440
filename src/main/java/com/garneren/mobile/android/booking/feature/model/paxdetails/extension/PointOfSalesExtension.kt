package com.garneren.mobile.android.booking.feature.model.paxdetails.extension

/**
 * List of French point of sales country codes
 */
private val FrenchPointOfSaleCodes = listOf("FR", "GF", "GP", "MQ", "RE")

/**
 * Tells if the concerned point of sale is French or not, based on the part of the code
 * before the first "_" (case-insensitive).
 *
 * @param pointOfSaleCode POS code
 *
 * @return true if the concerned point of sale is French, false otherwise
 */
fun isFrenchPos(pointOfSaleCode: String?): Boolean {
    // A null code gives false. Only the part before the first underscore is compared, and it must
    // match exactly, so "fr_FR" is French but "FRA" is not.
    return FrenchPointOfSaleCodes.contains(pointOfSaleCode?.split("_")?.firstOrNull()?.uppercase())
}
