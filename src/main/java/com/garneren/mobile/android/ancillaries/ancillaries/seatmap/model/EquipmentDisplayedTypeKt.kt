/*
 * Converts between the API's ElementType and the integer equipment codes in
 * EquipmentDisplayedType, using literals that must stay matched to those constants.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementType

/**
 * Null or any unlisted type maps to 0, which none of the constants use.
 */
fun elementTypeToDisplayedType(elementType: ElementType?): Int {
    return when (elementType) {
        ElementType.BAR -> 1
        ElementType.GALLEY -> 2
        ElementType.STORAGE_SPACE -> 3
        ElementType.TOILET -> 4
        ElementType.BULKHEAD -> 5
        ElementType.PANTRY -> 6
        ElementType.STAIRS -> 7
        else -> 0
    }
}

/**
 * 0, null or any value outside 1 to 7 gives null, so an unlisted type does not survive a round
 * trip.
 */
fun displayedTypeToElementType(displayedCode: Int?): ElementType? {
    return when (displayedCode) {
        1 -> ElementType.BAR
        2 -> ElementType.GALLEY
        3 -> ElementType.STORAGE_SPACE
        4 -> ElementType.TOILET
        5 -> ElementType.BULKHEAD
        6 -> ElementType.PANTRY
        7 -> ElementType.STAIRS
        else -> null
    }
}
