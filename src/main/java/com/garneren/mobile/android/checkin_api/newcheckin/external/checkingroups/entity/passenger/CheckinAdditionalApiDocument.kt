/*
 * Pairs a check-in document with an optional supplementary document, both defaulting to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinAdditionalApiDocument(
    val checkinDocument: CheckinApiDocument? = null,
    val supplementaryDocument: CheckinApiDocument? = null
)
