/*
 * Deep link payload pairing a booking code with a prebuilt seat map Intent.
 */
package com.tornetec.android.totoro.deeplink

import android.content.Intent

data class AncillaryDeeplinkWrapper(val bookingCode: String, val seatMapIntent: Intent) : DeepLinkDataWrapper()
