/*
 * Sealed notification kinds for a flight list; UnaccompaniedMinor defaults to not mandatory.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist

sealed class FlightListStoredNotificationType {
    data class UnaccompaniedMinor(val mandatory: Boolean = false) : FlightListStoredNotificationType()
}
