package com.garneren.mobile.android.airport_maps.helper

import android.view.View
import com.garneren.mobile.android.airport_maps.model.AirportMapSearchCategoryEnum
import com.garneren.mobile.android.cul.airportmaps.model.MapNavigationData

/**
 * Builds a list of formatted search parameters based on the given [AirportMapSearchCategoryEnum].
 *
 * This function constructs search parameter strings in the format:
 * "`key`:`prefix` `value` [(departure)]".
 *
 * It normalizes the current string value depending on the selected [category]:
 * - [AirportMapSearchCategoryEnum.BAGGAGE_BELT]: Removes leading zeros.
 * - [AirportMapSearchCategoryEnum.GATE_ARRIVAL]: Normalizes gate number using [normalizeGateNumber].
 * - [AirportMapSearchCategoryEnum.GATE]: Normalizes gate number and outputs two variants — one without a suffix, one with "(departure)".
 *
 * Returns an empty list if normalization fails (e.g., invalid gate number).
 */
fun String.buildSearchParams(category: AirportMapSearchCategoryEnum): List<List<String>> {
    val apRaw = this
    val ap: String? = when (category) {
        // Strips leading zeros but keeps the last character, so "007" becomes "7" and "000"
        // becomes "0". This branch never yields null.
        AirportMapSearchCategoryEnum.BAGGAGE_BELT   -> apRaw.replace(Regex("^0+(?!$)"), "")
        AirportMapSearchCategoryEnum.GATE_ARRIVAL -> normalizeGateNumber(apRaw)
        AirportMapSearchCategoryEnum.GATE    -> normalizeGateNumber(apRaw)
    }

    // Only the gate branches can produce null, so an invalid gate string gives no search params.
    if (ap == null) return emptyList()

    // 2 entries for gate (without and with (departure)); 1 entry otherwise
    val times = if (category == AirportMapSearchCategoryEnum.GATE) 2 else 1

    // With key k and prefix p, GATE "K0030" gives [["k:p K30"], ["k:p K30 (departure)"]]. Each
    // inner list holds exactly one string.
    return List(times) { index ->
        listOf(
            listOfNotNull(
                "${category.key}:${category.valuePrefix}",
                ap,
                if (index > 0) "(departure)" else null
            ).joinToString(" ")
        )
    }
}

/**
 * Resolves the (from, to) navigation pair for an airport.
 *
 * Only some airports (CDG, AMS) use the SDK-provided `from/to` values.
 *
 * @param data The navigation data coming from the SDK (may be null).
 * @param airportCode The IATA code of the airport (case-insensitive).
 * @return Pair of (from, to). Returns (null, null) for other airports,
 * or the SDK values (possibly null) for the enabled airports.
 */
fun getFromToPair(data: MapNavigationData?, airportCode: String): Pair<String?, String?> {
    val enabledAirports = listOf("CDG", "AMS")
    // Uppercasing lets "cdg" match, but there is no trimming, so " CDG" falls through to (null,
    // null).
    val code = airportCode.uppercase()

    return if (code in enabledAirports) {
        // For an enabled airport, null data also yields (null, null).
        val from = data?.from
        val to   = data?.to
        from to to
    } else {
        null to null
    }
}

/**
 * Normalizes a gate identifier to the canonical form: optional [A-Z] + digits (no leading zeros).
 *
 * Accepted examples:
 * - "88" → "88"
 * - "0088" → "88"
 * - "K0030" → "K30"
 * - "k12" → "K12"
 * - "230" → "230"
 * - "07" → "7"
 * - "junk", "12abc", "AA12", "88V" → null (invalid)
 *
 * Rules:
 * - Allowed format: exactly [A-Za-z]? followed by [0-9]+.
 * - The letter is uppercased if present.
 * - Leading zeros of the number are removed (if all are zeros → keep single "0").
 * - No trimming is applied: any surrounding whitespace results in null.
 * - Multiple letters (e.g., "AB12") or trailing letters ("1A") are rejected.
 *
 * @return The normalized gate (e.g., "K30", "88") or null if the input is invalid.
 */
private fun normalizeGateNumber(gate: String): String? {
    // One optional leading letter, then digits. No trimming, no extra forms.
    val m = Regex("^([a-zA-Z]?)(\\d+)$").find(gate) ?: return null

    // Group 1 is empty when there is no letter, so only the digits remain.
    val letter = m.groupValues[1].uppercase()
    val digits = m.groupValues[2].trimStart('0').ifEmpty { "0" }

    return letter + digits
}

/**
 * Sets a safe click listener that prevents double clicks.
 *
 * @param onSafeClick : the callback called when the view gets clicked
 *
 */
fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    // Each call builds a new listener with its own 800 ms window, replacing any click listener set
    // earlier.
    val safeClickListener = SafeClickListener { view ->
        onSafeClick(view)
    }
    setOnClickListener(safeClickListener)
}
