/*
 * Declares an exception that keeps its description string as a private property.
 */
package com.garneren.mobile.android.cul.reservation.exception

class NoReservationException(private val description: String) : Exception()
