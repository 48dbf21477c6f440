/*
 * Groups a passenger's advance information: nationality, requirement flags, addresses, document
 * lists and a tracing contact. Every list defaults to empty and every single value to null, so a
 * default instance carries no data.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

data class CheckinAdvancePassengerInformation(
    val nationality: CheckinPair? = null,
    val advancePassengerInformationRequirements: CheckinAdvancePassengerInformationRequirements? = null,
    val addressList: List<CheckinPostalAddress> = emptyList(),
    val apiDocumentList: List<CheckinAdditionalApiDocument> = emptyList(),
    val requiredPrimaryDocumentList: List<CheckinApiDocument> = emptyList(),
    val requiredSecondaryDocumentList: List<CheckinRequiredSecondaryApiDocument> = emptyList(),
    val tracingContact: CheckinTracingContact? = null
)
