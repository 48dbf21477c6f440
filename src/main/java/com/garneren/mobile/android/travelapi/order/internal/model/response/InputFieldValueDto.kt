/*
 * Gson model of the allowed values for one input field, identified by its code.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class InputFieldValueDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("values") val values: List<ValueDto>? = null,
)
