/*
 * Exception with no message or fields, kept behind a deprecation marker.
 */
package com.garneren.mobile.android.travelapi.reservation.exceptions

@Deprecated("Not used anymore, as the error on refresh is handled by country method")
class TripSummaryException : Exception()
