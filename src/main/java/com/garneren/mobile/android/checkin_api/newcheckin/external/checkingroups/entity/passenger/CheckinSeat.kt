/*
 * A seat assignment whose number, cabin class, column and row are all nullable and default to
 * null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

data class CheckinSeat(
    val number: String? = null,
    val cabinClass: CheckinPair? = null,
    val column: String? = null,
    val row: CheckinSeatRow? = null
)
