/*
 * Wraps the list of disclaimer messages in a cart response; null when absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class DisclaimerDto(
    @SerializedName("messages") val messages: List<DisclaimerMessageDto>? = null
)
