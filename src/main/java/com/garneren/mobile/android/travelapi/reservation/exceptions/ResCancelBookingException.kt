/*
 * Exception that holds a private name and description and passes no message to Exception().
 */
package com.garneren.mobile.android.travelapi.reservation.exceptions

class ResCancelBookingException(private val name: String, private val description: String) : Exception()
