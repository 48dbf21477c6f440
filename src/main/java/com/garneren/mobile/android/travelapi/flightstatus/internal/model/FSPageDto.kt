/*
 * Paging details of a flight-status result; each count is nullable and stays null when the
 * response omits it, so null differs from zero.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSPageDto {
    @SerializedName("pageSize")
    val pageSize: Int? = null

    @SerializedName("pageNumber")
    val pageNumber: Int? = null

    @SerializedName("totalPages")
    val totalPages: Int? = null

    @SerializedName("fullCount")
    val fullCount: Int? = null

    @SerializedName("pageCount")
    val pageCount: Int? = null
}
