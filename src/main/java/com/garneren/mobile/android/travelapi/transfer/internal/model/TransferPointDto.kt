/*
 * Gson maps the JSON "iataCode" key to a nullable code string, left null when absent.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferPointDto(
    @SerializedName("iataCode") var iataCode: String? = null
)
