/*
 * Holds one passenger from the order response, read by Gson through the SerializedName keys.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Personal and contact details share the DetailsDto type, and booker stays null rather than false
 * when its key is absent.
 */
internal data class PassengerDto(
    @SerializedName("passengerId")
    val passengerId: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("passengerType")
    val passengerType: String? = null,
    @SerializedName("personalDetails")
    val personalDetailsDto: DetailsDto? = null,
    @SerializedName("contactDetails")
    val contactDetailsDto: DetailsDto? = null,
    @SerializedName("booker")
    val booker: Boolean? = null
)
