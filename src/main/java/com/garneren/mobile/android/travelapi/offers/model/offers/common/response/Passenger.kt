/*
 * Passenger id and type, both non-null with defaults, so construction needs no arguments.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class Passenger(
    val id: Int = 0,
    val type: String = ""
)
