/*
 * Holds a loyalty program's name and its owner pair; both stay null when absent.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair

data class CheckinLoyaltyProgram(
    val name: String? = null,
    val loyaltyProgramOwner: CheckinPair? = null
)
