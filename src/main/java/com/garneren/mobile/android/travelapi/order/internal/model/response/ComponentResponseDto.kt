package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/** The payment provider's answer: its action, Base64-encoded JSON. */
internal data class ComponentResponseDto(
    @SerializedName("action") val action: String? = null,
)
