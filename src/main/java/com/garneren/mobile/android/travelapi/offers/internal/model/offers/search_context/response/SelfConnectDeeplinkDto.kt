/*
 * Gson reads the url, ttl and invocation cap of a self-connect deep link into this data class.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.google.gson.annotations.SerializedName

/**
 * Missing keys still come out null.
 */
internal data class SelfConnectDeeplinkDto(
    @SerializedName("url") val url: String?,
    @SerializedName("ttl") val ttl: Int?,
    @SerializedName("maxInvocation") val maxInvocation: Int?
)
