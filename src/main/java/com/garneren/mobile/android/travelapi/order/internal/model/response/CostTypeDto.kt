/*
 * Gson model pairing a cost type code with its display name, both nullable.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class CostTypeDto(

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("name")
    val name: String? = null,
)
