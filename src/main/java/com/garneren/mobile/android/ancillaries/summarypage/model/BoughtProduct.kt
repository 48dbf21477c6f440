/*
 * Describes a product already bought: with a count, without one, or as a list of seat string
 * pairs.
 */
package com.garneren.mobile.android.ancillaries.summarypage.model

sealed class BoughtProduct {
    data class ProductWithAmount(
        val product: String,
        val amount: Int
    ) : BoughtProduct()

    data class ProductWithNoAmount(
        val product: String
    ) : BoughtProduct()

    data class SeatProduct(
        val seats: List<Pair<String, String>>
    ) : BoughtProduct()
}
