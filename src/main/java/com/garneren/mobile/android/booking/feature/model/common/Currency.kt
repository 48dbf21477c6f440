/*
 * A price is either a regular amount with display text, or formatted miles with optional tax text.
 */
package com.garneren.mobile.android.booking.feature.model.common

sealed class Currency {
    data class Regular(
        val amount: Double?,
        val currency: String?,
        val formattedPrice: String
    ) : Currency()

    data class Miles(
        val formattedMiles: String,
        val formattedTax: String?
    ) : Currency()
}
