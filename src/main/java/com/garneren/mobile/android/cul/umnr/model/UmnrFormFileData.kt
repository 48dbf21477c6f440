package com.garneren.mobile.android.cul.umnr.model

/**
 * File metadata of a UMNR form.
 * @property url UMNR form URL.
 * @property passengerName Passenger name, when available.
 * @property route Route, when available.
 */
data class UmnrFormFileData(
    val url: String,
    val passengerName: String?,
    val route: String?,
)
