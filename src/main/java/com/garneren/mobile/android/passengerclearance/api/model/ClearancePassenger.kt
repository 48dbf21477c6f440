/*
 * Groups one passenger's clearance documents as required, present, optional and profile, with
 * messages, options and status.
 */
package com.garneren.mobile.android.passengerclearance.api.model

/**
 * id, checkinId, errors and clearanceStatus may be null; only errors can be reassigned; options
 * defaults to an empty list.
 */
data class ClearancePassenger(
    val id: String?,
    val checkinId: String?,
    val passengerReferenceId: Int,
    val firstName: String,
    val lastName: String,
    val requiredDocuments: List<ClearanceDocument>,
    val presentDocuments: List<ClearanceDocument>,
    val optionalDocuments: List<ClearanceDocument>,
    val profileDocuments: List<ClearanceDocument>,
    val messages: List<ClearanceMessage>,
    var errors: List<ClearanceError>? = null,
    val clearanceStatus: ClearanceStatusEnum? = null,
    val options: List<ClearancesOption> = listOf(),
)
