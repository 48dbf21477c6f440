/*
 * Text-and-type notification; @Parcelize generates the Parcelable code so instances can travel in
 * Bundles.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinNotification(
    val text: String? = null,
    val type: String? = null
) : Parcelable
