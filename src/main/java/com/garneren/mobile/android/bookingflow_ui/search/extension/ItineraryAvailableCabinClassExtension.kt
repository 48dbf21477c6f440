package com.garneren.mobile.android.bookingflow_ui.search.extension

import com.garneren.mobile.android.bookingflow_ui.common.extension.getCabinClassDrawable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryAvailableCabinClass
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * Extension on [List] of [ItineraryAvailableCabinClass] which finds [ItineraryAvailableCabinClass]
 * which matches [cabinCode].
 * If none matches, it looks up the [CommercialCabin] preceding [cabinCode] in [commercialCabins]
 * and searches again with that one; if there is none, the first available cabin class is returned.
 */
fun List<ItineraryAvailableCabinClass>.findAvailableCabinClass(
    cabinCode: String?,
    commercialCabins: List<CommercialCabin>?
): ItineraryAvailableCabinClass? {
    // Later steps never return null, because this list is known to be non-empty.
    if (this.isEmpty()) return null
    val nearestCabinClass = this.indexOfFirst {
        it.code == cabinCode
    }
    if (nearestCabinClass > -1) return this[nearestCabinClass]
    val cabinCodes = commercialCabins.orEmpty().map {
        it.code
    }
    // Steps one position back in commercialCabins. For example, with codes [A, B, C] and only A
    // available, a request for C tries B, then A. Each step moves earlier, so the recursion always
    // ends.
    val positionOfCabinClass = cabinCodes.indexOf(cabinCode).minus(1)
    // A null or unknown cabinCode gives -1, then -2. The first-listed cabin in commercialCabins
    // also gives -1. Both fall back to the first available cabin.
    if (positionOfCabinClass < 0) return this.firstOrNull()
    val nextCabinCode = commercialCabins.orEmpty().getOrNull(positionOfCabinClass)?.code
    return this.findAvailableCabinClass(nextCabinCode, commercialCabins)
}

fun List<ItineraryAvailableCabinClass>.toChoiceItems(selectCabinCode: String): List<AppChoiceItem> =
    this.mapNotNull { cabinClass ->
        val code = cabinClass.code.orEmpty()
        val label = cabinClass.label
        // Entries without a code or a label are skipped. An empty selectCabinCode therefore marks
        // no item as selected.
        if (code.isNotEmpty() && label.isNotNullOrEmpty()) {
            AppChoiceItem(
                code = code,
                label = label.orEmpty(),
                imageResource = code.getCabinClassDrawable(),
                isSelected = code == selectCabinCode
            )
        } else {
            null
        }
    }

fun ItineraryAvailableCabinClass.toCodeLabelPair() = code.orEmpty() to label.orEmpty()
