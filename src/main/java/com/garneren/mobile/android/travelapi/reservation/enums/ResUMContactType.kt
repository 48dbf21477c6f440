/*
 * Lists contact roles, departure or arrival; toString returns the stored text.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResUMContactType(private val type: String) {
    DEPARTURE("DEPARTURE"),
    ARRIVAL("ARRIVAL"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type
}
