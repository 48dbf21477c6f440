/*
 * Represents the lowest-fare lookup for a booking search as Loading, Success or Empty, with each
 * state tagged by the flow type it belongs to.
 */
package com.garneren.mobile.android.booking.feature.model.search.state

import com.garneren.mobile.android.booking.feature.entity.lowestfares.SimplePrice
import com.garneren.mobile.android.booking.feature.model.FlowType

sealed class BookingSearchLowestFareDataState(
    open val flowType: FlowType
) {

    data class Loading(
        override val flowType: FlowType
    ) : BookingSearchLowestFareDataState(flowType)

    /**
     * Only Success carries a price, and even that price may be null.
     */
    data class Success(
        override val flowType: FlowType,
        val lowestFare : SimplePrice?
    ) : BookingSearchLowestFareDataState(flowType)

    data class Empty(
        override val flowType: FlowType
    ) : BookingSearchLowestFareDataState(flowType)
}
