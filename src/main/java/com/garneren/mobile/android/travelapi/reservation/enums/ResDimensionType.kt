/*
 * Axes along which a dimension is measured; toString gives the constant's string.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResDimensionType(private val type: String) {
    LENGTH("LENGTH"),
    HEIGHT("HEIGHT"),
    WIDTH("WIDTH"),
    DEFAULT("DEFAULT"),
;
    override fun toString() = type
}
