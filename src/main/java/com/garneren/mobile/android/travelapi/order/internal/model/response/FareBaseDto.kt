/*
 * Gson model of a segment's fare base, which holds only its code.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class FareBaseDto(
    @SerializedName("code") val code: String? = null,
)
