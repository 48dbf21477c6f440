/*
 * Tier code lists; membershipPriorities sets the order ResMembershipType.compareTo uses, where a
 * code not listed gets index -1 and so sorts first.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

val membershipPriorities = arrayOf(
    "PLATINUM_ULTIMATE",
    "PLATINUM_FOR_LIFE",
    "PLATINUM_FOR_LIFE_ULTIMATE",
    "CLUB2000_ULTIMATE"
)

private val ultimateTiers = listOf("CLUB2000_ULTIMATE", "PLATINUM_FOR_LIFE_ULTIMATE", "PLATINUM_ULTIMATE")
private val platinumForLifeTiers = listOf("PLATINUM_FOR_LIFE_ULTIMATE", "PLATINUM_FOR_LIFE")
private val skipperTiers = listOf("CLUB2000_SKIPPER")
