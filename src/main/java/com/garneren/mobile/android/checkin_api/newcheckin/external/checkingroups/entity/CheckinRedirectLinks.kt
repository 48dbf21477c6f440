/*
 * Groups three optional redirect links, each a CheckinRedirectLink or null by default, so a
 * response may fill any subset of them.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinRedirectLinks(
    val boardingDocumentsAndShop: CheckinRedirectLink? = null,
    val checkinToOtherAirlineDueToSSCOP: CheckinRedirectLink? = null,
    val changeSeatAndShop: CheckinRedirectLink? = null
) : Parcelable
