/*
 * Maps seat column codes to aisle, window or no characteristic.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

enum class ColumnCharacteristic(val code: String) {
    AISLE("A"),
    WINDOW("W"),
    NONE("");
}
