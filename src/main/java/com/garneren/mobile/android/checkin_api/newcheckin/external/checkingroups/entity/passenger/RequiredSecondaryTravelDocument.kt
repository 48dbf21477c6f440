package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

/**
 * Entity representing the secondary travel document that are needed for this checkin.
 *
 * **Values**:
 * - supplementaryDocument: field holding the details about the supplementary document needed for this checkin
 * - travelDocument: field holding the details about the travel document needed for this checkin
 */
data class RequiredSecondaryTravelDocument(
    val supplementaryDocument: RequiredSecondaryTravelDocumentDetails? = null,
    val travelDocument: RequiredSecondaryTravelDocumentDetails? = null
)
