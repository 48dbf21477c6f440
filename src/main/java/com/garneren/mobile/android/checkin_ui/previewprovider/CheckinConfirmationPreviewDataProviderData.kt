/*
 * Bundles the inputs of a check-in confirmation preview into one value, because a Compose preview
 * parameter provider hands each preview a single object. Every field defaults to an empty list or
 * null, so a preview can set only the parts it needs.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.checkin_ui.state.CheckinUiSegment

/**
 * The only provider that builds this type sets all six fields, so these defaults are never used
 * there.
 */
internal data class CheckinConfirmationPreviewDataProviderData(
    val uiSegmentList: List<CheckinUiSegment> = emptyList(),
    val checkinConfirmationErrorList: List<CheckinError> = emptyList(),
    val locationSpecificTexts: List<CheckinNotification> = emptyList(),
    val acceptanceErrorList: List<CheckinError> = emptyList(),
    val checkinToOtherAirlineDueToSSCOP: CheckinRedirectLink? = null,
    val boardingDocumentsAndShop: CheckinRedirectLink? = null
)
