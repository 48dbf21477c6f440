package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * PNR used for eligibility checks.
 */
data class PnrDto(
    @SerializedName("passengerList") val passengerList: List<PassengerInformationItemDto>? = null
)
