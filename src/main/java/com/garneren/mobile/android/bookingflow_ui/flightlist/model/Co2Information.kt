/*
 * Holds optional CO2 emissions text; omitting it leaves text null.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class Co2Information(
    val text: String? = null,
)
