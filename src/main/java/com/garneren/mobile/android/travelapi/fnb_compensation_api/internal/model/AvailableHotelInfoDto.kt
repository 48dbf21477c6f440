/*
 * Wraps a hotel name read from JSON, empty by default.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class AvailableHotelInfoDto(
    @SerializedName("hotelName")
    var hotelName: String? = ""
)
