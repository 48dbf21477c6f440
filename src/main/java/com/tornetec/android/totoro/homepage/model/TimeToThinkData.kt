/*
 * Plain value holder for a booking, where every field except bookingCode may be null.
 */
package com.tornetec.android.totoro.homepage.model

data class TimeToThinkData(
    val bookingCode: String,
    val lastName: String?,
    val cityName: String?,
    val posCountry: String?,
    val expirationDate: Long?
)
