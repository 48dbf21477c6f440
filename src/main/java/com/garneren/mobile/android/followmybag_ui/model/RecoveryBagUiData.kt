/*
 * Gathers what is shown for one recovery bag: its tag, latest status and refresh label, timeline
 * entries, station, and optional reference, flight, bag, delivery and contact sections.
 */
package com.garneren.mobile.android.followmybag_ui.model

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStatus
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem

/**
 * No field has a default, so every value must be passed; both lists are non-null but may be empty.
 */
data class RecoveryBagUiData(
    val tag: String,
    val latestStatus: RecoveryBagStatus?,
    val latestRefreshLabel: String?,
    val statusList: List<TimelineSectionItem>,
    val airportData: RecoveryBagStation?,
    val ahlReferenceSectionUiData: AhlReferenceSectionUiData?,
    val flightSectionUiDataList: List<FlightSectionUiData>,
    val bagDetailsSectionUiData: BagDetailsSectionUiData?,
    val deliverySectionUiData: DeliverySectionUiData?,
    val contactSectionUiData: ContactSectionUiData?
)
