package com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.availableancillaries

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Passenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * Request containing the information for an available ancillaries call
 *
 * @property reservationId Identifier of the reservation
 * @property requiredProductList List of product classes to be retrieved
 * @property passengers List of [Passenger] objects
 */
data class AvailableAncillariesRequest(
    val reservationId: String,
    val requiredProductList: List<ProductClass>,
    val passengers: List<Passenger>?
)
