package com.garneren.mobile.android.travelapi.bagtracking.entity

enum class MilestoneCode(val code: String) {
    CHECKIN("CHECKIN"), TRANSFER("TRANSFER"), LOAD("LOAD"), ARRIVAL("ARRIVAL"),
    /**
     * MilestoneCode not in the list above
     */
    OTHER("OTHER");

    companion object {
        /**
         * Return matching value of [MilestoneCode] with [code].
         * If no match found then return [MilestoneCode.OTHER]
         *
         * @param code a code corresponding to MilestoneCode
         * @return the corresponding [MilestoneCode] value or [MilestoneCode.OTHER] if no corresponding value found
         */
        fun fromCode(code: String): MilestoneCode {
            // Comparison is exact and case-sensitive, so "checkin" yields OTHER. An unknown string
            // and the literal "OTHER" both give OTHER.
            return entries.firstOrNull { it.code == code } ?: MilestoneCode.OTHER
        }
    }
}
