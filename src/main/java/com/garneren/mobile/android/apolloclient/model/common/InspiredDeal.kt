package com.garneren.mobile.android.apolloclient.model.common

import com.garneren.mobile.android.apolloclient.model.enums.DurationUnitType
import com.garneren.mobile.android.apolloclient.model.enums.FareType

/**
 * A deal proposed for an inspired destination.
 *
 * @param id Identifier of the deal.
 * @param currency Currency in which [price] is expressed.
 * @param price Price associated with deal.
 * @param departureDate Proposed departure date.
 * @param returnDate Proposed return date.
 * @param bookBeforeDate Deadline for booking the proposed deal.
 *
 * @param fareType [FareType] of the deal.
 * @param minimumDuration Minimum duration of stay.
 * @param minimumDurationUnit Unit in which [minimumDuration] is expressed.
 * @param maximumDuration Maximum duration of stay.
 * @param maximumDurationUnit Unit in which [maximumDuration] is expressed.
 *
 * @property tripTypeCode Code of the proposed trip type.
 * @property tripTypeLabel Label of the proposed trip type.
 * @property cabinClassCode Code of the proposed cabin class.
 * @property cabinClassLabel Label of the proposed cabin class.
 * @property lowestFareOffersUrl URL of the lowest fare offers.
 * @property inspiredDestinationLocation Destination location.
 */
data class InspiredDeal(
    val id: String,

    val currency: String? = null,
    val price: Double? = null,
    val departureDate: String? = null,
    val returnDate: String? = null,
    val bookBeforeDate: String? = null,

    val fareType: FareType,
    val minimumDuration: Int? = null,
    val minimumDurationUnit: DurationUnitType,
    val maximumDuration: Int? = null,
    val maximumDurationUnit: DurationUnitType,

    val tripTypeCode: String? = null,
    val tripTypeLabel: String? = null,

    val cabinClassCode: String? = null,
    val cabinClassLabel: String? = null,

    val lowestFareOffersUrl: String? = null,

    val inspiredDestinationLocation: InspiredDestinationLocation? = null,
)
