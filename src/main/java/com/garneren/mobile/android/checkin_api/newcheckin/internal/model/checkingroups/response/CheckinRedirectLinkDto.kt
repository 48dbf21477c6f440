/*
 * Holds one redirect link from a check-in response plus optional metadata, bound by Gson through
 * the SerializedName keys.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinRedirectLinkDto(
    @SerializedName("href")
    val redirectLink : String? = null,
    @SerializedName("meta")
    val metaDto : CheckinMetaDto? = null
){

    /**
     * JSON "airlineName" maps to airline.
     */
    data class CheckinMetaDto (
        @SerializedName("message")
        val message : String? = null,
        @SerializedName("airlineName")
        val airline : String? = null
    )
}
