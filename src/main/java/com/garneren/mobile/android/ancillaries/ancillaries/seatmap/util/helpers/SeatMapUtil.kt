/*
 * Maps seat identifiers to drawable resource ids for the seat map, picking a carrier-specific icon
 * when the carrier code is "KL" or "DL". getSeatTypeDrawable maps a numeric seat type to one of
 * two icon sets. getSeatDrawable maps a seat code string and falls back on the carrier code when
 * that string is null or unmatched. Both depend on the exact-match carrier checks below.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.constants.CabinClass

object SeatMapUtil {

    /**
     * Exact, case-sensitive match, so null or "kl" gives false.
     */
    fun isKlmCode(code: String?): Boolean {
        return code == "KL"
    }

    fun isDeltaCode(code: String?): Boolean {
        return code == "DL"
    }

    /**
     * Each type from 1 to 7 has one icon for carrier "KL" and another for every other carrier,
     * null included. Any other type gives 0, which Android treats as no resource.
     */
    fun getSeatTypeDrawable(seatType: Int, code: String?) = when (seatType) {
        1 -> if (isKlmCode(code)) R.drawable.F0 else R.drawable.N
        2 -> if (isKlmCode(code)) R.drawable.H0 else R.drawable.P
        3 -> if (isKlmCode(code)) R.drawable.L0 else R.drawable.d0
        4 -> if (isKlmCode(code)) R.drawable.J0 else R.drawable.T
        5 -> if (isKlmCode(code)) R.drawable.G0 else R.drawable.O
        6 -> if (isKlmCode(code)) R.drawable.I0 else R.drawable.S
        7 -> if (isKlmCode(code)) R.drawable.K0 else R.drawable.c0
        else -> 0
    }

    fun getSeatDrawable(seatCode: String?, carrierCode: String?, cabinCode: String?): Int {
        when (seatCode) {
            "AF_Business_Class_Seat" -> return R.drawable.U
            "AF_La_Premiere" -> return R.drawable.X
            "AF_Premium_Economy" -> return R.drawable.b0
            "AF_Seat_Front" -> return R.drawable.Y
            "AF_Seat_Upper_Deck" -> return R.drawable.V
            "AF_Seat_Duo" -> return R.drawable.V
            "AF_Seat_Choice_Category_AF" -> return R.drawable.a0
            "SEAT_OCCUPIED" -> return if (isKlmCode(carrierCode)) R.drawable.C0 else R.drawable.Z
            "SEAT_NOT_AVAILABLE" -> return R.drawable.M0
            "KL_Business_Class_Seat" -> return R.drawable.y0
            "KL_Front_Seat" -> return R.drawable.D0
            "KL_Double_Seats" -> return R.drawable.D0
            "KL_Seat_in_a_row_of_2" -> return R.drawable.x0
            "KL_Premium_Comfort" -> return R.drawable.E0
            "KL_Y35" -> return R.drawable.A0
            "KL_ASR" -> {
                // Only "KL_ASR" and "AF_ASR" also depend on the cabin code: the cabin class found
                // from carrier and cabin code picks between two icons.
                val cc = CabinClass.findCabinClass(carrierCode, cabinCode)
                return if (cc == CabinClass.KL_PREMIUM_COMFORT) R.drawable.E0 else R.drawable.z0
            }
            "AF_ASR" -> {
                val cc = CabinClass.findCabinClass(carrierCode, cabinCode)
                return if (cc == CabinClass.AF_PREMIUM) R.drawable.b0 else R.drawable.W
            }
            "KL_ICA_Extra_Legroom_L" -> return R.drawable.B0
            "KL_Front_Section_Seat" -> return R.drawable.D0
            "DL_First_Class_Seat" -> return R.drawable.q0
            "DL_Premium_Select_Seat" -> return R.drawable.r0
            "DL_Business_Class_Seat" -> return R.drawable.s0
        }
        // Null or unmatched seat codes fall back by carrier: "KL", then "DL", then a shared
        // default. For example, seat code "X" with carrier "DL" gives p0.
        if (isKlmCode(carrierCode)) return R.drawable.z0
        if (isDeltaCode(carrierCode)) return R.drawable.p0
        return R.drawable.W
    }
}
