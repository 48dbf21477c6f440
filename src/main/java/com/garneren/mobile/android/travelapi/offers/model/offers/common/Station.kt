package com.garneren.mobile.android.travelapi.offers.model.offers.common

/** A station of a search: an airport or a city, by its code. */
data class Station(
    val code: String? = null,
    val name: String? = null,
    val type: String? = null,
    val city: String = "",
    val cityCode: String? = null,
)
