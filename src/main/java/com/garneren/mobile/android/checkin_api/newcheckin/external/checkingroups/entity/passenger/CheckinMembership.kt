/*
 * One membership record: number, level, program and type text, all nullable and defaulting to
 * null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinMembership(
    val number: String? = null,
    val loyaltyProgramLevel: String? = null,
    val loyaltyProgram: CheckinLoyaltyProgram? = null,
    val typeDescription: String? = null
)
