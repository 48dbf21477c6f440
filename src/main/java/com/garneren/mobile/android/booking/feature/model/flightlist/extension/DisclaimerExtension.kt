package com.garneren.mobile.android.booking.feature.model.flightlist.extension

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Disclaimer

/**
 * Extracts and formats disclaimer code-text pairs from a list of [Disclaimer] objects.
 * Disclaimers are sorted by type and text before extraction.
 *
 * @return A list of Pair<String, String> where each pair contains a disclaimer code and its corresponding text
 */
@Suppress("NestedBlockDepth")
fun List<Disclaimer>?.extractDisclaimerPairs(): List<Pair<String, String>> = buildList {
    // A null list acts as empty. Entries with a null or empty code or text are dropped after
    // sorting, so the remaining pairs keep the sorted order.
    this@extractDisclaimerPairs.orEmpty().sort().forEach { disclaimer ->
        disclaimer.code?.takeIf { it.isNotEmpty() }?.let { code ->
            disclaimer.text?.takeIf { it.isNotEmpty() }?.let { text ->
                add(code to text)
            }
        }
    }
}

/**
 * compareBy puts null types or texts first. The sort is stable for full ties.
 */
private fun List<Disclaimer>.sort() = this
    .sortedWith(
        compareBy<Disclaimer> { it.type }.thenBy { it.text }
    )
