/*
 * Mutable error record tying a severity to document ids and a passenger reference.
 */
package com.garneren.mobile.android.passengerclearance.api.model

data class ClearanceError(
    var code: String? = null,
    var name: String? = null,
    var description: String? = null,
    var documentIds: List<String> = emptyList(),
    var severityLevel: SeverityLevel? = null,
    var passengerReferenceId: Int = 0
)
