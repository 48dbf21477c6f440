/*
 * Immutable holder whose display flag must be passed; the reservations flag defaults to false.
 */
package com.tornetec.android.totoro.homepage.model

data class LogoutData(
    val shouldDisplay: Boolean,
    val haveManualReservations: Boolean = false
)
