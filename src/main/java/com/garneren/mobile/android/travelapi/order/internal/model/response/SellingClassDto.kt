/*
 * Gson model of a selling class, which holds only its code.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class SellingClassDto(
    @SerializedName("code") val code: String? = null,
)
