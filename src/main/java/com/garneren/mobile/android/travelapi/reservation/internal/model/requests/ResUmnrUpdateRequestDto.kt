package com.garneren.mobile.android.travelapi.reservation.internal.model.requests

import com.google.gson.annotations.SerializedName

/**
 * The Umnr Update Request Dto
 */
internal data class ResUmnrUpdateRequestDto @JvmOverloads constructor(

    /**
     * The updated Umnr
     */
    @SerializedName("passengers")
    val passengerList: List<UpdateUmnrPassengerDto>? = null
)
