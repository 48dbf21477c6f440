/*
 * Car size categories; each constant's string equals its name, and toString returns that string.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

/**
 * Constants come in base and _ELITE pairs from MINI to LUXURY, plus four single members; ordinal
 * and compareTo follow this declared order, so reordering changes them.
 */
enum class ResCarType(private val type: String) {
    PLEASE_CHECK_AT_CAR_COMPANY("PLEASE_CHECK_AT_CAR_COMPANY"),
    MINI("MINI"),
    MINI_ELITE("MINI_ELITE"),
    ECONOMY("ECONOMY"),
    ECONOMY_ELITE("ECONOMY_ELITE"),
    COMPACT("COMPACT"),
    COMPACT_ELITE("COMPACT_ELITE"),
    INTERMEDIATE("INTERMEDIATE"),
    INTERMEDIATE_ELITE("INTERMEDIATE_ELITE"),
    STANDARD("STANDARD"),
    STANDARD_ELITE("STANDARD_ELITE"),
    FULLSIZE("FULLSIZE"),
    FULLSIZE_ELITE("FULLSIZE_ELITE"),
    PREMIUM("PREMIUM"),
    PREMIUM_ELITE("PREMIUM_ELITE"),
    LUXURY("LUXURY"),
    LUXURY_ELITE("LUXURY_ELITE"),
    OVERSIZE("OVERSIZE"),
    SPECIAL("SPECIAL"),
    DEFAULT("DEFAULT"),
;
    override fun toString() = type
}
