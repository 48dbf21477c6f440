/*
 * Carries a booking code and the Intent that opens its seat map together as one kind of deep-link
 * data.
 */
package com.tornetec.android.totoro.deeplink

import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class SeatMapDeeplinkWrapper(
    val bookingCode: String,
    val seatMapIntent: Intent
) : DeepLinkDataWrapper()
