/*
 * One disclaimer line read from JSON key "text"; null when the key is missing.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class DisclaimerMessageDto(
    @SerializedName("text") val text: String? = null
)
