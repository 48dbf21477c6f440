package com.garneren.mobile.android.booking.feature.model.paxselection

/**
 * Codes are not unique across entries, so mapping an entry to its code and back may not return the
 * same entry.
 */
enum class PassengerTypeEnum(val code: String) {
    ADULT("ADT"),
    CHILD("CHD"),
    INFANT("INF"),
    /**
     * MINOR_YOUTH must stay declared before MAJOR_YOUTH: both use "YTH", and lookups by code alone
     * take the first match.
     */
    MINOR_YOUTH("YTH"),
    MAJOR_YOUTH("YTH"),
    SENIOR("YCD"),
    STUDENT("STU"),
    YOUNG_ADULT("C14"),
    B12_YOUNG_ADULT("B12"),
    B13_YOUNG_ADULT("B13"),
    B14_YOUNG_ADULT("B14"),
    B15_YOUNG_ADULT("B15"),
    UNACCOMPANIED_MINOR("UNN");

    companion object {

        /**
         * Finds the [PassengerTypeEnum] entry matching the given [code].
         *
         * For youth passengers ("YTH"), the [isMajor] flag disambiguates between [MAJOR_YOUTH]
         * and [MINOR_YOUTH] since both share the same code. When [isMajor] is null, defaults to
         * [MINOR_YOUTH].
         *
         * @param code The passenger type code to look up (e.g. "ADT", "YTH").
         * @param isMajor Whether the youth passenger is of major age. Ignored for non-youth codes.
         * @return The matching [PassengerTypeEnum].
         * @throws NoSuchElementException if no entry matches the code.
         */
        @JvmStatic
        fun findByCode(code: String, isMajor: Boolean? = null): PassengerTypeEnum {
            // For "YTH" with a null isMajor this falls through to the first match, MINOR_YOUTH.
            return if (code == "YTH" && isMajor != null) {
                resolveYouthType(isMajor)
            } else {
                entries.first { it.code == code }
            }
        }

        /**
         * Maps a passenger type name (e.g. "ADULT", "YOUNG_ADULT") to its code
         * (e.g. "ADT", "C14"). Returns the [ADULT] code for unknown names.
         */
        fun getCodeByName(name: String?): String {
            // A null name also yields "ADT".
            return entries.firstOrNull { it.name == name }?.code ?: ADULT.code
        }

        private fun resolveYouthType(isMajor: Boolean): PassengerTypeEnum {
            return if (isMajor) MAJOR_YOUTH else MINOR_YOUTH
        }
    }
}
