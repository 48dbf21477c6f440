/*
 * Groups contact tracing email and phone details, either of which may be null.
 */
package com.garneren.mobile.android.checkin_ui.state

data class CheckinContactTracingInfo(
    val email: CheckinContactTracingEmail? = null,
    val phone: CheckinContactTracingPhoneNumber? = null
)
