/*
 * Gson model of flight equipment: a code, a name and a _links map keyed by link name.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class EquipmentDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
)
