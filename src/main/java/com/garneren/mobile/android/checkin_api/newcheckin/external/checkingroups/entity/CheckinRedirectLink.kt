/*
 * Carries an optional redirect target, message and airline; every field defaults to null and the
 * object is parcelable.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinRedirectLink(
    val href: String? = null,
    val message: String? = null,
    val airline: String? = null
) : Parcelable
