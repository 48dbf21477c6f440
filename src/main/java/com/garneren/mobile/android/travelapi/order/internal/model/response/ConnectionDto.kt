/*
 * Gson model that names one connection only by its connectionId string.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class ConnectionDto(
    @SerializedName("connectionId") val connectionId: String? = null,
)
