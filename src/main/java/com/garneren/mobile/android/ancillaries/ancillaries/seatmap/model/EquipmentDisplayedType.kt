/*
 * Integer codes, 1 through 7, for the equipment kinds the seat map can draw.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

object EquipmentDisplayedType {
    const val BAR = 1
    const val GALLEY = 2
    const val STORAGE_SPACE = 3
    const val TOILET = 4
    const val BULKHEAD = 5
    const val PANTRY = 6
    const val STAIRS = 7
}
