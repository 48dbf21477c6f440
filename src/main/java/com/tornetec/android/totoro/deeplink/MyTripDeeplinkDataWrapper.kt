/*
 * Deep-link data variant that carries a required, non-null booking code string.
 */
package com.tornetec.android.totoro.deeplink

data class MyTripDeeplinkDataWrapper(
    val bookingCode: String
): DeepLinkDataWrapper()
