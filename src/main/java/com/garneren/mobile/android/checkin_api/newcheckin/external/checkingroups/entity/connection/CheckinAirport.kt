/*
 * Describes an airport by optional code and name plus a nested CheckinCity, each null by default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinAirport(
    val code: String? = null,
    val name: String? = null,
    val city: CheckinCity? = null
) : Parcelable
