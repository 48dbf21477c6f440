package com.garneren.mobile.android.ancillaries.summarypage.model

/**
 * FlightDetail representing Flight details
 *
 * @property flightId Flight identifier
 * @property flightOrigin origin airport code
 * @property flightDestination destination airport code
 * @property hasOffers Flag indicating if any offer is available
 * @property minPrice Minimum price offer for the current flight
 * @property minMiles Minimum price in miles units offer for the current flight
 * @property onlyOneProduct Helper property used on the view to know in the floating price component which button use from the view
 */
data class FlightDetail(
    val flightId: String,
    val flightOrigin: String,
    val flightDestination: String,
    val hasOffers: Boolean,
    val minPrice: String?,
    val minMiles: Long?,
    val onlyOneProduct: Boolean,
    val currentAncillaries: List<PurchasedAncillaries> = emptyList(),
    val boughtProducts: List<BoughtProduct> = emptyList(),
    val flightExpectedToBeFullError : String? = null
) {
    /**
     * Sealed, so a `when` over these subtypes can be exhaustive. Adding a subtype means every
     * exhaustive `when` must handle it before it compiles.
     */
    sealed class PurchasedAncillaries{
        /**
         * Unlike the other kinds, a seat holds two strings, passenger and seat number, instead of
         * an Int and a name.
         */
        internal data class SeatAncillary(val passenger: String, val seatNumber: String): PurchasedAncillaries()
        /**
         * These are data classes, so two bags with the same number and name compare equal in
         * currentAncillaries.
         */
        internal data class BagAncillary(val bagNumber: Int, val bagName: String): PurchasedAncillaries()
        internal data class MealAncillary(val mealNumber: Int, val mealName: String): PurchasedAncillaries()
        internal data class WifiAncillary(val wifiNumber: Int, val wifiName: String): PurchasedAncillaries()
        internal data class ConciergerieAncillary(val conciergerieNumber: Int, val conciergerieName: String): PurchasedAncillaries()
    }
}
