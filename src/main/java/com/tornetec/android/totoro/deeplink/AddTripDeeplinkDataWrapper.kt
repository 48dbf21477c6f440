/*
 * Deep link payload carrying a ticket number and last name for adding a trip.
 */
package com.tornetec.android.totoro.deeplink

data class AddTripDeeplinkDataWrapper(val ticketNumber: String, val lastName: String) : DeepLinkDataWrapper()
