/*
 * Holds an optional email address and its tracing-contact requirement, both defaulting to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinEmail(
    val tracingContactRequirements: TracingContactRequirement? = null,
    val address: String? = null
)
