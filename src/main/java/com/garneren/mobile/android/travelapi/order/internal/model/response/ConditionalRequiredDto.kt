/*
 * Gson form of a conditional-required rule, kept as two raw strings, field and value.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class ConditionalRequiredDto(
    @SerializedName("field") val field: String? = null,
    @SerializedName("value") val value: String? = null,
)
