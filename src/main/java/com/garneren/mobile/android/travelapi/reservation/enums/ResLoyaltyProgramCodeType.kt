/*
 * Loyalty program codes whose public code property is also what toString returns.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

/**
 * code is public here, unlike the private type in the other enums, so callers can read it
 * directly.
 */
enum class ResLoyaltyProgramCodeType(val code: String) {
    AEROLINEAS_PLUS("AEROLINEAS_PLUS"),
    ALFURSAN("ALFURSAN"),
    BLUE_BIZ("BLUE_BIZ"),
    BONUS("BONUS"),
    CEDAR_MILES("CEDAR_MILES"),
    CLUB_PREMIER("CLUB_PREMIER"),
    /**
     * Unlike the rest, DELTA carries "DL", so DELTA.toString() and DELTA.code give "DL" while
     * DELTA.name gives "DELTA"; valueOf("DL") finds no constant and throws
     * IllegalArgumentException.
     */
    DELTA("DL"),
    DYNASTY_FLYER("DYNASTY_FLYER"),
    EASTERN_MILES("EASTERN_MILES"),
    EGRET_CLUB("EGRET_CLUB"),
    ENRICH("ENRICH"),
    FLYERBONUS("FLYERBONUS"),
    FLYING_BLUE("FLYING_BLUE"),
    FLYINGCLUB("FLYINGCLUB"),
    GARUDAMILES("GARUDAMILES"),
    GOLDEN_LOTUS_PLUS("GOLDEN_LOTUS_PLUS"),
    JET_PRIVILEGE("JET_PRIVILEGE"),
    KESTRELFLYER("KESTRELFLYER"),
    MILEAGE_BANK("MILEAGE_BANK"),
    MILEAGE_PLAN("MILEAGE_PLAN"),
    MILLEMIGLIA("MILLEMIGLIA"),
    MY_ACCOUNT("MY_ACCOUNT"),
    OK_PLUS("OK_PLUS"),
    ONEPASS("ONEPASS"),
    OTHER("OTHER"),
    SKY_PEARL_CLUB("SKY_PEARL_CLUB"),
    SKY_TEAM("SKY_TEAM"),
    SKYMILES("SKYMILES"),
    SKYPASS("SKYPASS"),
    SMILES("SMILES"),
    SUMA("SUMA"),
    UMBI_UMBI_CLUB("UMBI_UMBI_CLUB"),
    DEFAULT("DEFAULT"),;

    override fun toString(): String = code
}
