package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardFareType

/**
 * Determines if the cabin class option should be displayed as default.
 *
 * Rules:
 * - If there is at least one remaining seat
 * - If the option is not excluded
 * - If the cabin class is selected
 * - If the option is a default fare
 */
internal fun FlightListCardCabinOptionData.isDefaultFareOption(
    isExcluded: Boolean,
    selectedCabinClassCode: String?,
): Boolean {
    // A missing seat count is treated as zero, so such an option is never the default.
    val remainingSeats = this.remainingSeats ?: 0
    // The non-empty check rejects an empty selected code even when cabinClassCode is also empty.
    return remainingSeats > 0 &&
        !isExcluded &&
        selectedCabinClassCode.isNotNullOrEmpty() &&
        selectedCabinClassCode == cabinClassCode &&
        fareType == FlightListCardFareType.DEFAULT
}

/**
 * Returns the cheapest cabin class option from the list
 *
 * @return The first cabin class option whose amount equals the lowest price amount
 */
internal fun List<FlightListCardCabinOptionData>.cheapestCabinOption(): FlightListCardCabinOptionData? =
    firstOrNull { option -> option.amount == minOfOrNull { it.amount } }
