/*
 * Maps a raw seat code string to a SeatType. Several codes fold into one type: for example the
 * KL_EBC and KL_Y35 variants all give KLM_ECONOMY_COMFORT, and every DL code except first and
 * business class gives DL_ECONOMY. The special types such as TOILET or GALLEY are never returned
 * here, except NONE.
 */
@file:JvmName("SeatTypeKt")

package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

/**
 * Convert a [String] seatCode to a [SeatType]
 *
 * @param [seatCode] the seat code
 * @return [SeatType], or [SeatType.NONE] if the code is null or unknown
 */
fun fromSeatCode(seatCode: String?): SeatType {
    // Matching is exact and case-sensitive, so "KL_Economy" gives KLM_ECONOMY while "kl_economy"
    // or null falls to NONE.
    return when(seatCode) {
        "KL_ASR" -> SeatType.KLM_PREFERRED_SEAT
        "KL_EBC" -> SeatType.KLM_ECONOMY_COMFORT
        "KL_Y35" -> SeatType.KLM_ECONOMY_COMFORT
        "AF_Seat_Front" -> SeatType.AF_FRONT_OF_THE_CABIN
        "DL_Exit_Row" -> SeatType.DL_ECONOMY
        "KL_EBC_CUTOFFLEFT" -> SeatType.KLM_ECONOMY_COMFORT
        "KL_EBC_CUTOFFRIGHT" -> SeatType.KLM_ECONOMY_COMFORT
        "DL_Bulkhead" -> SeatType.DL_ECONOMY
        "AF_Seat_Duo" -> SeatType.AF_DUO_SEAT
        "DL_First_Class" -> SeatType.DL_FIRST_CLASS
        "KL_Y35_CUTOFFLEFT" -> SeatType.KLM_ECONOMY_COMFORT
        "DL_Aisle" -> SeatType.DL_ECONOMY
        "DL_Economy_Comfort" -> SeatType.DL_ECONOMY
        "DL_Business_Class" -> SeatType.DL_BUSINESS
        "AF_Economy" -> SeatType.AF_ECONOMY
        "KL_Economy" -> SeatType.KLM_ECONOMY
        "AF_Seat_Upper_Deck" -> SeatType.AF_DUO_SEAT
        "KL_ICA_Extra_Legroom_L" -> SeatType.KLM_EXTRA_LEGROOM
        "AF_Seat_Choice_Category_AF" -> SeatType.AF_SEAT_PLUS
        "KL_Double_Seats" -> SeatType.KLM_BUSINESS_SEAT
        "DL_Economy" -> SeatType.DL_ECONOMY
        "KL_Y35_CUTOFFRIGHT" -> SeatType.KLM_ECONOMY_COMFORT
        "DL_Window" -> SeatType.DL_ECONOMY
        else -> SeatType.NONE
    }
}
