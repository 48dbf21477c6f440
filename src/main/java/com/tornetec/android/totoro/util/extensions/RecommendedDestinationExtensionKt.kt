/*
 * Formats Stopover names for display and maps origin locations into location search items for the
 * selector.
 */
package com.tornetec.android.totoro.util.extensions

import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.homepage.state.HPOriginLocation

/**
 * A CITY stopover shows only its cityName; any other type gives "label (code)", e.g. "Central
 * (XYZ)".
 */
internal fun Stopover.formatStopoverName(): String {
    return when (this.type) {
        OriginDestinationType.CITY -> this.cityName
        else -> "${this.label} (${this.code})"
    }
}

/**
 * Like formatStopoverName, but non-city stopovers also include the city: "label, cityName (code)".
 */
internal fun Stopover.formatStopoverFullName(): String {
    return when (this.type) {
        OriginDestinationType.CITY -> this.cityName
        else -> "${this.label}, ${this.cityName} (${this.code})"
    }
}

/**
 * Null name, type or code become "" for display, but itemCode keeps the raw code. A null
 * selectedCode therefore marks every item with a null code as selected.
 */
fun List<HPOriginLocation>.toLocationSearchItems(selectedCode: String?) = map {
    AppLocationSearchItem(
        title = it.name ?: "",
        itemType = it.type ?: "",
        subTitle = it.code ?: "",
        itemCode = it.code,
        isSelected = selectedCode == it.code
    )
}.toList()
