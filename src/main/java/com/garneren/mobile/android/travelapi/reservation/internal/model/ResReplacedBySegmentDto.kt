/*
 * Gson-mapped segment reference holding only an id, which stays 0 when the key is absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResReplacedBySegmentDto {
    @SerializedName("segmentId")
    val segmentId: Int = 0
}
