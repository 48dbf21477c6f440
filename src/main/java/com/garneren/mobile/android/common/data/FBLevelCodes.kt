/*
 * Keeps the known level codes in a fixed order and turns a code into its level's display name.
 */
package com.garneren.mobile.android.common.data

class FBLevelCodes() {
    companion object {
        private val ultimateCodes = listOf("FB_UC2", "FB_USK", "FB_ULF", "FB_ULTI")

        /**
         * Twelve codes in all, with the four ultimate codes placed between FB_C2 and FB_H.
         */
        private val levelCodes = arrayOf("FB_A", "FB_B", "FB_R", "FB_M", "FB_LF", "FB_SK", "FB_C2") + ultimateCodes + arrayOf("FB_H")

        fun getLevelCodes() = levelCodes

        fun getUltimateCodes() = ultimateCodes

        /**
         * Matching is exact, so "fb_a" gives null, and all four ultimate codes share the name
         * Ultimate.
         */
        fun levelNameForCode(code: String): String? = when(code) {
            "FB_A" -> "Explorer"
            "FB_B" -> "Silver"
            "FB_R" -> "Gold"
            "FB_M" -> "Platinum"
            "FB_LF" -> "Platinum For Life"
            "FB_SK" -> "Skipper of the flying Dutchman"
            "FB_C2" ->"Club 2000"
            "FB_H" -> "Hippocampe"
            else -> if(getUltimateCodes().contains(code)) "Ultimate" else null
        }
    }
}
