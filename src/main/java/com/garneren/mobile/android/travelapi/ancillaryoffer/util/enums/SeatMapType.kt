/*
 * Names the two seat map kinds and their text values.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

enum class SeatMapType(val value: String) {
    SEATMAP_GRID("GRID"),
    SEATMAP_SKIN("PLAN")
}
