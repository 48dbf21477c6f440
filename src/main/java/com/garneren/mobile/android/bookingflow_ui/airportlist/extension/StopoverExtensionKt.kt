/*
 * Turns reference-data stopovers into airport list items and sorts them for display. City
 * stopovers show the caller's cityKey where airports show their own label. Sorting orders by city
 * name, compared with the default locale's collator at primary strength, then puts city entries
 * before airports, then orders by type and label.
 */
package com.garneren.mobile.android.bookingflow_ui.airportlist.extension

import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListItem
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.feature.referencedata.domain.model.CityStopover
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import java.text.Collator
import java.util.Locale

/**
 * Stopover extension functions
 */

val Stopover?.nonBlankName: String?
    get() {
        // Trimming first means a name made only of spaces becomes empty and yields null.
        val name = this?.cityName?.trim()
        return if (name.isNotNullOrEmpty()) name else null
    }

fun Stopover.buildDisplayName(
    cityKey: String,
): String {
    // For a city stopover the caller's cityKey replaces the label.
    val cityName = resolveCityKey(cityKey)

    // For example, a resolved name A and a country B give "A, B".
    return listOf(cityName, countryName).joinToString(", ")
}

fun Stopover.resolveCityKey(
    cityKey: String,
): String {
    return when (this) {
        is CityStopover -> cityKey
        else -> this.label
    }
}

fun Stopover.toAirportListItem(cityKey: String): AirportListItem {
    return AirportListItem.AirportItemType(
        airportData = this,
        firstLine = this.cityName,
        secondLine = this.buildDisplayName(cityKey),
        iataCode = this.code,
    )
}

fun List<Stopover>.toAirportListItems(
    cityKey: String,
): List<AirportListItem> {
    return this.map { it.toAirportListItem(cityKey) }
}

fun List<Stopover>.searchAirportListItems(
    query: String?,
    cityKey: String,
): List<AirportListItem> {
    // Sorting before filtering means each match group keeps the alphabetical order.
    return this.sortedAirportListItems(cityKey)
        .filterAirportListItems(query)
}

fun Stopover?.toSingleItemList(
    cityKey: String,
): List<AirportListItem> {
    // A null preferred station gives an empty section rather than a placeholder item.
    return this?.let { airport ->
        listOf(
            AirportListItem.AirportItemType(
                airportData = airport,
                firstLine = airport.cityName,
                secondLine = airport.buildDisplayName(cityKey),
                iataCode = airport.code,
            ),
        )
    } ?: emptyList()
}

fun List<Stopover>.sortedAirportListItems(
    cityKey: String,
): List<AirportListItem> {
    // Primary strength compares base letters only, so names that differ just in case or accents
    // compare as equal.
    val collator = Collator.getInstance(Locale.getDefault()).apply {
        strength = Collator.PRIMARY
    }

    // City name first, then city entries before airports, then type and label
    val sorted = sortedWith(
        compareBy<Stopover, String>(
            collator,
        ) { it.cityName }.thenComparator { a, b ->
            compareValues(b is CityStopover, a is CityStopover)
        }.thenBy { it.type }
            .thenBy { it.label },
    )

    // The cityKey only affects the second line of each item, not the sort.
    return sorted.map { it.toAirportListItem(cityKey) }
}
