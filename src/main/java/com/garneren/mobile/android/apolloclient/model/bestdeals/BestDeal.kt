package com.garneren.mobile.android.apolloclient.model.bestdeals

import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation

/**
 * [BestDeal] represents a single best deal.
 *
 * @property id Unique identifier of the best deal
 * @property dealsConditionsUrl Link to get the conditions for the best deal
 * @property currency Best deal currency
 * @property isPromoFare The flag determines whether the price is promotional
 * @property price Price of best deal
 * @property tripTypeCode Code of the trip type
 * @property tripTypeLabel Label of the trip type
 * @property numberOfConnections Number of connections to get to destination
 * @property durationMinutes see durationHours
 * @property durationHours [durationHours] and [durationMinutes] together give the travel duration
 * @property inspiredDestination Destination [InspiredDestinationLocation]
 * @see InspiredDestinationLocation
 */
data class BestDeal(
    val id: String,
    val dealsConditionsUrl: String? = null,
    val currency: String? = null,
    val isPromoFare: Boolean = false,
    val price: Double? = null,
    val tripTypeCode: String? = null,
    val tripTypeLabel: String? = null,
    val numberOfConnections: Int? = null,
    val durationMinutes: Int? = null,
    val durationHours: Int? = null,
    val inspiredDestination: InspiredDestinationLocation? = null,
)
