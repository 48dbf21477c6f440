package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

/**
 * Enum detailing if data was read from the machine readable zone or if it was manually inputted by the user
 *
 * **Values**:
 * - MACHINE_READABLE_ZONE: data has been read from the machine readable zone
 * - MANUAL: data is manually inputted by the user
 */
enum class SourceOfDataType {

    MACHINE_READABLE_ZONE,
    MANUAL;

    companion object {

        /**
         * Method that returns the fitting enum value for a given [str], [MANUAL] if none matches
         *
         * Note: this method uses ignoreCase to find the corresponding enum
         */
        fun findByName(str: String?): SourceOfDataType {
            // A null, empty or unmatched str falls back to MANUAL. Matching uses the constant
            // names ignoring case, so "machine_readable_zone" gives MACHINE_READABLE_ZONE.
            return entries.find { it.name.equals(str, true) } ?: MANUAL
        }
    }
}
