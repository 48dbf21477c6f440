/*
 * Gson target for one entry of an itinerary's _links map: an href plus a templated flag.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class LinkDto(
    @SerializedName("href") val href: String? = null,
    @SerializedName("templated") val templated: Boolean? = null
)
