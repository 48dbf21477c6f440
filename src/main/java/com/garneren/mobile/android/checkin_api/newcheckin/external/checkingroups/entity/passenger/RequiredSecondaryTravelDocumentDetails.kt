/*
 * Pairs a travel document type with its document requirements; both default to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class RequiredSecondaryTravelDocumentDetails(
    val apiDocumentRequirements: CheckinApiDocumentRequirements? = null,
    val travelDocumentType: CheckinDocumentType? = null
)
