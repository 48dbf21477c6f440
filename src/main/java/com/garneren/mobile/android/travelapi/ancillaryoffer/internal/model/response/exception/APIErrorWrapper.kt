package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.exception

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Object mapping a list of [APIError]
 */
@Parcelize
internal data class APIErrorWrapper(
    @SerializedName("errors")
    var errors: List<APIError>? = null
) : Parcelable
