/*
 * Splits disclaimer strings into highlighted and regular lists, both required but possibly empty.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class Disclaimers(
    val highlightedDisclaimers: List<String>,
    val regularDisclaimers: List<String>
)
