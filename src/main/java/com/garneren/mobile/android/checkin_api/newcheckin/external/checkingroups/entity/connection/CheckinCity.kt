/*
 * Describes a city by optional name and code and a country given as a CheckinPair, each defaulting
 * to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection

import android.os.Parcelable
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinCity(
    val name: String? = null,
    val code: String? = null,
    val country: CheckinPair? = null
) : Parcelable
