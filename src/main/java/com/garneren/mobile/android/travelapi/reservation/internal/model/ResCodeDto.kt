package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to store a generic code value
 */
class ResCodeDto {
    /**
     * Empty string, not null, when the key is absent.
     */
    @SerializedName("code")
    val code: String = ""
}
