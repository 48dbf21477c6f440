package com.tornetec.android.totoro.clearance.model

/**
 * Possible display options
 */
enum class DisplayType {
    INTERNAL,
    MASKED,
    HIDDEN,
    DISPLAYED;

    companion object {
        /**
         * Allows to create a [DisplayType] from a string
         */
        fun fromName(type: String): DisplayType {
            // Matching ignores case, so "masked" gives MASKED. Any unrecognised name falls back to
            // DISPLAYED.
            return DisplayType
                .entries
                .find { displayType ->
                    displayType.name.equals(type, ignoreCase = true)
                }
                ?: DISPLAYED
        }
    }
}
