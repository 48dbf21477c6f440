/*
 * Kinds of ancillary product, each carrying a string that toString returns in place of the default
 * enum text.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResAncillaryProductType(private val type: String) {
    BaggageProduct("BaggageProduct"),
    SeatProduct("SeatProduct"),
    MealProduct("MealProduct"),
    Environmental("Environmental"),
    InsuranceProduct("InsuranceProduct"),
    TimeToThink("TimeToThink"),
    LoungeAccessProduct("LoungeAccessProduct"),
    FlexibilityProduct("FlexibilityProduct"),
    Penalty("Penalty"),
    SpecialAssistance("SpecialAssistance"),
    BabyBassinet("BabyBassinet"),
    SportsEquipment("SportsEquipment"),
    Pets("Pets"),
    Baggage("Baggage"),
    Seating("Seating"),
    HotelProduct("HotelProduct"),
    CarProduct("CarProduct"),
    SpecialBaggageProduct("SpecialBaggageProduct"),
    MissedFlightCoverProduct("MissedFlightCoverProduct"),
    Default("Default"),;

    /**
     * Every string matches its constant name exactly, so toString and name agree; BaggageProduct
     * and Baggage, and SeatProduct and Seating, remain separate values with separate strings.
     */
    override fun toString(): String = type
}
