/*
 * Lists disclaimer categories and parses raw strings into them.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

enum class DisclaimerType {
    MAJOR,
    CONDITION,
    GENERAL;

    companion object {
        fun fromString(value: String?): DisclaimerType {
            // Case-insensitive; null or unknown text gives GENERAL.
            return entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: GENERAL
        }
    }
}
