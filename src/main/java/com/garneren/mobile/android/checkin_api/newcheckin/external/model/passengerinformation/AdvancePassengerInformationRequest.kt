/*
 * Holds one passenger's advance information for check-in: nationality, document choices, required
 * primary and secondary documents, postal addresses and tracing contact, every field nullable.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPostalAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTracingContact

/**
 * Used inside SelectedForCheckinGroupRequest; no field here is required.
 */
data class AdvancePassengerInformationRequest(
    val nationalityCode: String?,
    val apiDocuments: List<ApiDocumentChoiceRequest>?,
    val requiredPrimaryDocuments: SupplementaryDocumentRequest?,
    val requiredSecondaryDocuments: List<RequiredSecondaryDocumentRequest>?,
    val addresses: List<CheckinPostalAddress>?,
    val tracingContact: CheckinTracingContact?
)
