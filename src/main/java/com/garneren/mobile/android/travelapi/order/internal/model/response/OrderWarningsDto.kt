/*
 * Carries one order warning from the JSON response as code, message and description strings.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class OrderWarningsDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("description")
    val description: String?
)
