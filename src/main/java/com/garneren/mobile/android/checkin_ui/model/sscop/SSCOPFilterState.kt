/*
 * Holds two independent flight filter flags and derives from them how many are on and whether any
 * is on.
 */
package com.garneren.mobile.android.checkin_ui.model.sscop

/**
 * Filter state for SSCOP flights
 */
data class SSCOPFilterState(
    val isDirectFlightSelected: Boolean = false,
    val isGARNERENFlightSelected: Boolean = false
) {
    /**
     * Counts the true flags, so both on gives 2, one on gives 1 and none gives 0.
     */
    fun getSelectedCount(): Int {
        return listOf(isDirectFlightSelected, isGARNERENFlightSelected).count { it }
    }

    fun isAnySelected(): Boolean = isDirectFlightSelected || isGARNERENFlightSelected
}
