/*
 * Pairs a contact tracing email address with a flag saying whether the email is mandatory.
 */
package com.garneren.mobile.android.checkin_ui.state

data class CheckinContactTracingEmail(
    val isMandatory: Boolean = false,
    val emailAddress: String = ""
)
