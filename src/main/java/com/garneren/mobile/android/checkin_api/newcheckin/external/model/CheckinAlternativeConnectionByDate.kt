package com.garneren.mobile.android.checkin_api.newcheckin.external.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable but has no default, so each must be passed, even as null.
 */
@Parcelize
data class CheckinAlternativeConnectionByDate(
    /* Scheduled departure date */
    val scheduledDepartureDate: String?,

    /* Alternative flight availability code. */
    val availabilityTypeCode: String?,

    /* Alternative flight availability label. */
    val availabilityTypeName: String?
) : Parcelable
