package com.garneren.mobile.android.travelapi.reservation.internal.model.requests

import com.google.gson.annotations.SerializedName

/**
 * The code for the UMNR
 */
data class UpdateUmnrCodeDto @JvmOverloads constructor(

    /**
     * The code
     */
    @SerializedName("code")
    val code: String? = null,

)
