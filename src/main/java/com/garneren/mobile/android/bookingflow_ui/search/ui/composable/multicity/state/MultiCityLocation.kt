/*
 * Describes one leg of a multi-city search: its position, nullable origin and destination
 * stopovers, two airport-loading flags and an optional outbound date.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import java.time.LocalDate
import kotlin.Pair

internal data class MultiCityLocation(
    val connectionIndex: Int,
    val origin: Stopover?,
    val destination: Stopover?,
    val isLoadingAirport: Pair<Boolean, Boolean>,
    val outboundDate: LocalDate?,
)
