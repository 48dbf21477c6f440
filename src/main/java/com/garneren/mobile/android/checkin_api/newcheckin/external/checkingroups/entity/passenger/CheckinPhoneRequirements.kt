/*
 * Requirement level for each part of a phone entry; by default the sequence number is MANDATORY,
 * while the dialing code and number are OPTIONAL.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinPhoneRequirements(
    val sequenceNumberRequirement: TracingContactRequirement = TracingContactRequirement.MANDATORY,
    val countryDialingCodeRequirement: TracingContactRequirement = TracingContactRequirement.OPTIONAL,
    val numberRequirement: TracingContactRequirement = TracingContactRequirement.OPTIONAL,
)
