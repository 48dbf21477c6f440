/*
 * Pairs a phone number with a mandatory flag and sequence number, all required since none has a
 * default.
 */
package com.garneren.mobile.android.checkin_ui.state

data class CheckinContactTracingPhoneNumber(
    val isMandatory: Boolean,
    val sequenceNumber: Int,
    val number: String
)
