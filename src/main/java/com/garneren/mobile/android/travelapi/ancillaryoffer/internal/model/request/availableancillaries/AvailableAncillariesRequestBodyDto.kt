/*
 * Request body that names a reservation and the product classes whose available ancillaries are
 * wanted; the optional passenger list reuses the PassengerDto type from the response model.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PassengerDto
import com.google.gson.annotations.SerializedName

internal data class AvailableAncillariesRequestBodyDto(
    @SerializedName("reservationId")
    val reservationId: String,
    @SerializedName("requiredProductList")
    val requiredProductList: List<ProductClassRequestDto>,
    @SerializedName("passengers")
    val passengers: List<PassengerDto>? = null
)
