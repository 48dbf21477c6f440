package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.exception

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Object mapping a Custom API Error
 */
@Parcelize
internal data class APIError(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("code")
    val code: String? = null
) : Parcelable
