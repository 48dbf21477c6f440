package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * This Dto is the model class for the patch API response
 */
internal data class PatchResponseDto(
    @SerializedName("passengers")
    val passengerList: List<PassengerDto>? = null
)
