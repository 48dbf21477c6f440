/*
 * Declares an exception type that takes no arguments, message or cause.
 */
package com.garneren.mobile.android.cul.reservation.exception

class MissingOperatingAirlineDescriptionException : Exception()
