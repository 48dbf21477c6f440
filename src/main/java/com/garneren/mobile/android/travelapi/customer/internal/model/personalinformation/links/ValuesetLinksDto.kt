/*
 * Gson model for the links used to look up country and state values; each is null when its key is
 * missing.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links

import com.google.gson.annotations.SerializedName

internal data class ValuesetLinksDto(
    @SerializedName("getCountry") val getCountry: LinkDto? = null,
    @SerializedName("getState") val getState: LinkDto? = null,
)
