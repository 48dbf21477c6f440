/*
 * Rewrites the attribute text of an SVG seat so that it matches a display code supplied from
 * outside. applyDisplayCode picks a resolver by the airline prefix, and the resolver turns the
 * text into a SeatMapDisplayCodes value by checking fixed prefixes. If that value differs from the
 * requested code and is not an ASR pairing, replaceDisplayCode swaps in the paid-seat label given
 * by toPaidSeatLabel. PaidSeats strings are both the prefixes that are matched and the labels that
 * are written, so the two enums must stay in step. The class keeps no state.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools

internal class SvgSeatCategoryMapper {

    /**
     * Each description, trailing comma and space included, is matched as a prefix and also written
     * back as a replacement. BUSINESS is empty, so mapping to it deletes the paid-seat prefix
     * instead of writing a new one.
     */
    private enum class PaidSeats(val description: String) {
        ECONOMY("Paid seats=Economy, "),
        EXTRA_LEGROOM("Paid seats=Extra leg room, "),
        DUO("Paid seats=Duo Seat, "),
        FRONT("Paid seats=Front Seat, "),
        COMFORT("Paid seats=Economy Comfort, "), BUSINESS("");

        override fun toString(): String {
            return description
        }
    }

    /**
     * toString returns the code, and that string is what applyDisplayCode and toPaidSeatLabel
     * compare against the incoming display code.
     */
    enum class SeatMapDisplayCodes(val code: String) {

        KL_ECONOMY("KL_Economy"),
        KL_ECONOMY_ASR("KL_ASR"),
        KL_COMFORT("KL_Y35"),
        AF_COMFORT("AF_ECONOMY_COMFORT_PLUS"),
        KL_FRONT("KL_Front_Section_Seat"),
        KL_DUO("KL_Seat_in_a_row_of_2"),
        KL_EXTRA_LEGROOM("KL_ICA_Extra_Legroom_L"),
        KL_PREMIUM("KL_Premium_Comfort"),
        KL_BUSINESS("KL_Business_Class_Seat"),
        KL_BUSINESS_ASR("KL_ASRBusiness"),

        AF_ECONOMY("AF_Economy"),
        AF_ECONOMY_ASR("AF_ASR"),
        AF_FRONT("AF_Seat_Front"),
        AF_EXTRA_LEGROOM("AF_Seat_Choice_Category_AF"),
        AF_DUO("AF_Seat_Duo"),
        AF_PREMIUM("AF_Premium_Economy"),
        AF_BUSINESS("AF_Business_Class_Seat"),
        AF_BUSINESS_ASR("AF_ASRBusiness"),
        AF_LA_PREMIERE("AF_La_Premiere"),

        UNAVAILABLE("SEAT_NOT_AVAILABLE"),
        OCCUPIED("SEAT_OCCUPIED"),
        PESA("PESA_BLOCKED"),
        OTHER("OTHER");

        override fun toString(): String {
            return code
        }
    }

    /**
     * Text that begins with the AF state marker is treated as business. Otherwise the first
     * PaidSeats prefix that matches decides, and unmatched text gives OTHER, which
     * applyDisplayCode leaves untouched.
     */
    private fun resolveAfCode(match: String): SeatMapDisplayCodes = when {
        match.startsWith("Airline=AF, State=") && !match.startsWith("Aircraft type=") -> SeatMapDisplayCodes.AF_BUSINESS
        match.startsWith(PaidSeats.COMFORT.toString()) -> SeatMapDisplayCodes.AF_COMFORT
        match.startsWith(PaidSeats.FRONT.toString()) -> SeatMapDisplayCodes.AF_FRONT
        match.startsWith(PaidSeats.DUO.toString()) -> SeatMapDisplayCodes.AF_DUO
        match.startsWith(PaidSeats.EXTRA_LEGROOM.toString()) -> SeatMapDisplayCodes.AF_EXTRA_LEGROOM
        match.startsWith(PaidSeats.ECONOMY.toString()) -> SeatMapDisplayCodes.AF_ECONOMY
        else -> SeatMapDisplayCodes.OTHER
    }

    /**
     * Uses the same scheme as resolveAfCode, applied to KL text.
     */
    private fun resolveKlCode(match: String): SeatMapDisplayCodes = when {
        match.startsWith("Airline=KL, State=") -> SeatMapDisplayCodes.KL_BUSINESS
        match.startsWith(PaidSeats.COMFORT.toString()) -> SeatMapDisplayCodes.KL_COMFORT
        match.startsWith(PaidSeats.FRONT.toString()) -> SeatMapDisplayCodes.KL_FRONT
        match.startsWith(PaidSeats.DUO.toString()) -> SeatMapDisplayCodes.KL_DUO
        match.startsWith(PaidSeats.EXTRA_LEGROOM.toString()) -> SeatMapDisplayCodes.KL_EXTRA_LEGROOM
        match.startsWith(PaidSeats.ECONOMY.toString()) -> SeatMapDisplayCodes.KL_ECONOMY
        else -> SeatMapDisplayCodes.OTHER
    }

    /**
     * Business text has no paid-seat prefix, so the label is inserted after the airline prefix:
     * "Airline=KL, State=x" with "KL_Y35" becomes "Airline=KL, Paid seats=Economy Comfort,
     * State=x". For the other codes the existing prefix is replaced, so "Paid seats=Economy, "
     * with "AF_Seat_Front" becomes "Paid seats=Front Seat, ".
     */
    private fun replaceDisplayCode(
        match: String,
        code: SeatMapDisplayCodes,
        displayCode: String
    ): String = when (code) {
        SeatMapDisplayCodes.KL_BUSINESS -> match.replace("Airline=KL, ", "Airline=KL, ${toPaidSeatLabel(displayCode)}")
        SeatMapDisplayCodes.AF_BUSINESS -> match.replace("Airline=AF, ", "Airline=AF, ${toPaidSeatLabel(displayCode)}")
        SeatMapDisplayCodes.KL_COMFORT, SeatMapDisplayCodes.AF_COMFORT ->
            match.replace(PaidSeats.COMFORT.toString(), toPaidSeatLabel(displayCode))
        SeatMapDisplayCodes.KL_EXTRA_LEGROOM, SeatMapDisplayCodes.AF_EXTRA_LEGROOM ->
            match.replace(PaidSeats.EXTRA_LEGROOM.toString(), toPaidSeatLabel(displayCode))
        SeatMapDisplayCodes.KL_FRONT, SeatMapDisplayCodes.AF_FRONT ->
            match.replace(PaidSeats.FRONT.toString(), toPaidSeatLabel(displayCode))
        SeatMapDisplayCodes.KL_DUO, SeatMapDisplayCodes.AF_DUO ->
            match.replace(PaidSeats.DUO.toString(), toPaidSeatLabel(displayCode))
        SeatMapDisplayCodes.KL_ECONOMY, SeatMapDisplayCodes.AF_ECONOMY ->
            match.replace(PaidSeats.ECONOMY.toString(), toPaidSeatLabel(displayCode))
        else -> match
    }

    /**
     * An ASR display code on the economy or business code of the same airline counts as a match,
     * so those seats keep their text.
     */
    private fun isAsrCode(code: SeatMapDisplayCodes, displayCode: String) =
        (code == SeatMapDisplayCodes.KL_ECONOMY && displayCode == SeatMapDisplayCodes.KL_ECONOMY_ASR.toString()) ||
            (code == SeatMapDisplayCodes.AF_ECONOMY && displayCode == SeatMapDisplayCodes.AF_ECONOMY_ASR.toString()) ||
            (code == SeatMapDisplayCodes.KL_BUSINESS && displayCode == SeatMapDisplayCodes.KL_BUSINESS_ASR.toString()) ||
            (code == SeatMapDisplayCodes.AF_BUSINESS && displayCode == SeatMapDisplayCodes.AF_BUSINESS_ASR.toString())

    /**
     * Reverse mapping: converts a SeatMapDisplayCodes code string to a PaidSeats label.
     */
    private fun toPaidSeatLabel(displayCodeString: String): String = when (displayCodeString) {
        // Codes not listed here, such as the premium, unavailable or occupied ones, fall to the
        // last branch and give the Economy label.
        SeatMapDisplayCodes.KL_BUSINESS.toString(),
        SeatMapDisplayCodes.KL_BUSINESS_ASR.toString(),
        SeatMapDisplayCodes.AF_BUSINESS.toString(),
        SeatMapDisplayCodes.AF_BUSINESS_ASR.toString() -> PaidSeats.BUSINESS.toString()

        SeatMapDisplayCodes.KL_COMFORT.toString(),
        SeatMapDisplayCodes.AF_COMFORT.toString() -> PaidSeats.COMFORT.toString()

        SeatMapDisplayCodes.KL_FRONT.toString(),
        SeatMapDisplayCodes.AF_FRONT.toString() -> PaidSeats.FRONT.toString()

        SeatMapDisplayCodes.KL_EXTRA_LEGROOM.toString(),
        SeatMapDisplayCodes.AF_EXTRA_LEGROOM.toString() -> PaidSeats.EXTRA_LEGROOM.toString()

        SeatMapDisplayCodes.KL_DUO.toString(),
        SeatMapDisplayCodes.AF_DUO.toString() -> PaidSeats.DUO.toString()

        SeatMapDisplayCodes.KL_ECONOMY.toString(),
        SeatMapDisplayCodes.AF_ECONOMY.toString() -> PaidSeats.ECONOMY.toString()

        else -> PaidSeats.ECONOMY.toString()
    }

    /**
     * Applies a display code override to a SVG seat match.
     * Maps the raw API data attribute to the standardized code, then replaces if different.
     */
    fun applyDisplayCode(match: String, displayCode: String): String {
        // Only text that starts with the KL prefix goes to resolveKlCode. Everything else goes to
        // resolveAfCode, including text that starts with a paid-seat prefix.
        val code = if (match.startsWith("Airline=KL,")) resolveKlCode(match) else resolveAfCode(match)
        // The text is rewritten only when it resolved to a known category that differs from
        // displayCode. An equal code or an ASR pairing returns match unchanged.
        return if (code != SeatMapDisplayCodes.OTHER && code.toString() != displayCode && !isAsrCode(code, displayCode)) {
            replaceDisplayCode(match, code, displayCode)
        } else {
            match
        }
    }
}
