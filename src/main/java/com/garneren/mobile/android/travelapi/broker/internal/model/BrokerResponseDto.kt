/*
 * Holds the broker's JSON reply, binding its deeplink, invocation limit, target id and ttl keys
 * through Gson annotations.
 */
package com.garneren.mobile.android.travelapi.broker.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing key leaves it null.
 */
data class BrokerResponseDto(
    @SerializedName("deeplink") val deeplink: String? = null,
    @SerializedName("max_invocations") val maxInvocations: Int? = null,
    @SerializedName("target_id") val targetId: String? = null,
    @SerializedName("ttl") val ttl: Int? = null
)
