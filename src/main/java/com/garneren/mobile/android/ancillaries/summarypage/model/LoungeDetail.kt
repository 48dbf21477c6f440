package com.garneren.mobile.android.ancillaries.summarypage.model

/**
 * LoungeDetail representing Flight details
 *
 * @property segmentId Offer Segment identifier
 * @property flightOrigin airport code segment's origin
 * @property flightDestination airport code segment's destination
 * @property loungeName name of the lounge
 * @property minPrice minimumPrice in money units offer for the current flight
 * @property minMiles minimumPrice in miles units offer for the current flight
 * @property paxNumbers counter number of passengers
 * @property boughtProducts list of all [BoughtProduct] for this lounge
 * @property onlyOneProduct Helper property used on the view to know in the floating price component which button use from the view
 */
data class LoungeDetail(
    val segmentId: String,
    val flightOrigin: String,
    val flightDestination: String,
    val loungeName: String,
    val minPrice: String?,
    val minMiles: Long?,
    val paxNumbers: Int?,
    val boughtProducts: List<BoughtProduct>,
    val onlyOneProduct: Boolean
)
