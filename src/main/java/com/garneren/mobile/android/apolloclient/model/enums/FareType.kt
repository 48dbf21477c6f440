/*
 * Turns fare type codes into constants, with OTHER catching any unknown code.
 */
package com.garneren.mobile.android.apolloclient.model.enums

/**
 * Domain enum for fare type discrimination
 */
enum class FareType {
    PROMO_FARE, LOWEST_FARE, OTHER;

    companion object {
        fun valueOfCode(value: String?): FareType {
            // Null never equals a name, so it also maps to OTHER.
            return entries.firstOrNull { it.name == value } ?: OTHER
        }
    }
}
