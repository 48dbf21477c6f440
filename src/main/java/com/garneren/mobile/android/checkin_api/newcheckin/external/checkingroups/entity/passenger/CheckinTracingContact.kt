/*
 * Holds a tracing contact email and phone list, with a mandatory flag defaulting to false.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinTracingContact(
    val mandatory: Boolean = false,
    val email: CheckinEmail? = null,
    val phoneList: List<CheckinPhoneNumber> = emptyList()
)
