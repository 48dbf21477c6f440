/*
 * Maps seat codes, reusing the column and row codes A, W, E, K.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

enum class SeatCharacteristic(val code: String) {
    AISLE("A"),
    WINDOW("W"),
    EXIT_ROW("E"),
    WING_ROW("K"),
    WING_SEAT("OW"),
    BASSINET("B")
}
