/*
 * Pairs each airport map search category with a lookup key and a display prefix.
 */
package com.garneren.mobile.android.airport_maps.model

enum class AirportMapSearchCategoryEnum(
    val key: String,
    val valuePrefix: String
) {
    GATE("gate", "Gate"),
    /**
     * Shares the "Gate" prefix with GATE, so only the key distinguishes them.
     */
    GATE_ARRIVAL("gate.arrival", "Gate"),
    BAGGAGE_BELT("baggage.claim", "Baggage Belt")
}
