/*
 * Sealed base type for lowest fare price variants, such as Miles.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
sealed class LowestFarePrice
