/*
 * Pairs an optional cabin section code with a deck; both default to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

data class CheckinSeatCabinSection(
    val code: String? = null,
    val deck: CheckinPair? = null
)
