/*
 * A clearance message linked to a passenger reference id and document ids; severityLevel alone can
 * be reassigned.
 */
package com.garneren.mobile.android.passengerclearance.api.model

data class ClearanceMessage(
    val passengerReferenceId: Int,
    val documentsId: List<String>,
    val code: String,
    val name: String,
    val description: String,
    var severityLevel: String,
)
