/*
 * Holds one transfer-time entry that Gson reads from a JSON object; any field whose key is missing
 * keeps its null initializer.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for transfer time.
 */
class ResTransferTimeDto {
    @SerializedName("name")
    val name: String? = null

    @SerializedName("timePublic")
    val timePublic: String? = null

    /**
     * Minutes are an Int, so a JSON value with a fraction would fail to parse.
     */
    @SerializedName("timeInMinutes")
    val timeInMinutes: Int? = null
}
