/*
 * Lists refresh status values, LIST or DETAIL plus DEFAULT; toString returns the stored status
 * text.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResRefreshStatus(private val status: String) {
    LIST("LIST"),
    DETAIL("DETAIL"),
    DEFAULT("DEFAULT");

    override fun toString(): String = status
}
