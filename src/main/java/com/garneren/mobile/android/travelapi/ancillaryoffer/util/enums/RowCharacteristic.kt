/*
 * Maps row codes to exit and wing row characteristics.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

enum class RowCharacteristic(val code: String) {
    EXIT_ROW("E"),
    WING_ROW("K");
}
