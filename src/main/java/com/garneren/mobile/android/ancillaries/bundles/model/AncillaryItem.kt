/*
 * Models the items a bundle can hold as a closed set of subtypes, each fixing its ProductClass
 * through the base constructor so callers can match items by class.
 */
package com.garneren.mobile.android.ancillaries.bundles.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

internal sealed class AncillaryItem(val productClass: ProductClass) {

    class SeatItem(
        val seatNumber: String,
        val seatType: String
    ) : AncillaryItem(ProductClass.SEAT)

    /**
     * Tagged LUGGAGE, which getBundleDrawableRes treats as baggage.
     */
    class BaggageItem(
        val quantity: Int,
        val description: String
    ) : AncillaryItem(ProductClass.LUGGAGE)

    class LoungeItem(
        val description: String
    ) : AncillaryItem(ProductClass.LOUNGE)

    class MealItem(
        val name: String,
        val description: String,
        val note: String?
    ) : AncillaryItem(ProductClass.MEAL)
}
