package com.garneren.mobile.android.followmybag_ui.model

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem

/**
 * FMBDataUI is the data model for the FMB module.
 * It contains the list of bags and the current selected bag timeline data.
 */
data class FMBDataUI(
    val formattedValue: String? = null,
    val bagList: Map<Long, List<FMBBaggageDataUI>> = emptyMap(),
    val currentSelectedBag: FMBBaggageDataUI? = null,
    val currentSelectedBagTimelineData: List<TimelineSectionItem> = emptyList(),
    val flightLegDataUI: FlightLegDataUI? = null
)
