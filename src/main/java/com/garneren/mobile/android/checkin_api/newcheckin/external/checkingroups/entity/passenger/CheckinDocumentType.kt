/*
 * Pairs an optional document code with an optional display name, both defaulting to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinDocumentType(
    val code: CheckinDocumentCode? = null,
    val name: String? = null
)
