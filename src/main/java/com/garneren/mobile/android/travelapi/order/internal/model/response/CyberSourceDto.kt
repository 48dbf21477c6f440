/*
 * Gson model of three identifiers, a merchant, a session and an organization, read from
 * merchantId, sessionId and orgId.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class CyberSourceDto(
    @SerializedName("merchantId") val merchantId: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("orgId") val orgId: String? = null,
)
