package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Column
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Row
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ColumnCharacteristic
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.RowCharacteristic

/**
 * Check if a column has characteristic of type AISLE
 *
 * @receiver Column
 * @return Boolean
 */
internal fun Column.hasAisle(): Boolean {
    // True when any characteristic is AISLE; an empty list gives false.
    return characteristics.any { it == ColumnCharacteristic.AISLE }
}

/**
 * Check if a row has characteristic of type EXIT_ROW
 *
 * @receiver Row
 * @return Boolean
 */
internal fun Row.hasExitRow(): Boolean {
    // True when any characteristic is EXIT_ROW; empty gives false.
    return characteristics.any { it == RowCharacteristic.EXIT_ROW }
}

/**
 * Check if a row has characteristic of type WING_ROW
 *
 * @receiver Row
 * @return Boolean
 */
internal fun Row.hasWingRow(): Boolean {
    // True when any characteristic is WING_ROW; empty gives false.
    return characteristics.any { it == RowCharacteristic.WING_ROW }
}
