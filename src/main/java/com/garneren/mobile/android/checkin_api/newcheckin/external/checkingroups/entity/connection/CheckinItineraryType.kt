/*
 * Kinds of itinerary, plus a lookup from a raw string to a constant.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection

enum class CheckinItineraryType {
    ONE_WAY,
    SAMEDAY_RETURN;

    companion object {
        /**
         * Exact, case-sensitive match on the constant name, so "one_way" gives null instead of
         * throwing as valueOf would.
         */
        fun String.findByName(): CheckinItineraryType? {
            return entries.firstOrNull { it.name == this }
        }
    }
}
