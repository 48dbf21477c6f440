/*
 * Gson model of a form schema; properties maps each field name to its PropertyDto, and required
 * lists names.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class SchemaDto(
    @SerializedName("properties") val properties: Map<String, PropertyDto>? = null,
    @SerializedName("required") val required: List<String>? = null,
)
