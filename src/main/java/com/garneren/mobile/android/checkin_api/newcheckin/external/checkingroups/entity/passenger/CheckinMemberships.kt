/*
 * Groups three membership kinds per entry; any slot left unset stays null rather than empty.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinMemberships(
    val flyingBlueMembership: CheckinMembership? = null,
    val myAccountMembership: CheckinMembership? = null,
    val frequentFlyerMembership: CheckinMembership? = null
)
