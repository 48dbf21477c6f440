/*
 * Enumerates the two pricing kinds: regular currency or miles.
 */
package com.garneren.mobile.android.booking.feature.model.common

enum class CurrencyType {
    REGULAR,
    MILES
}
