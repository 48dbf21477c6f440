package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Embedded

/**
 * Represents the information related to the Ultimate Eligibility
 *
 * @property flightsCount The number of flights the user has made between two given
 * dates, which is 'start date' and 'end date'
 * @property flightsRequired The number of flights the user must make to
 * get access to the next tier level
 * @property startDate Represents the start of the qualification period.
 * The user must go on flights starting from this date to count them to
 * @property endDate Represents the end of the qualification period, inclusive.
 * The user won't be able to count flights outside this limit date
 * @property status Status
 * @property becomeUltimate Expiry for the next tier level
 */
class UltimateEligibility(
    val flightsCount: Int?,
    val flightsRequired: Int?,
    val startDate: String?,
    val startTimestamp: Long?,
    val endDate: String?,
    val endTimestamp: Long?,
    val status: String?,
    @Embedded
    val becomeUltimate: BecomeUltimate?
)
