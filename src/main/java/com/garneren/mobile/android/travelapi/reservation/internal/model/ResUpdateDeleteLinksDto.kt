/*
 * Carries the optional delete and update link objects that Gson parses from a response.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for update/delete links.
 */
class ResUpdateDeleteLinksDto {
    /**
     * Either link stays null when the response leaves it out.
     */
    @SerializedName("delete")
    val delete: ResLinkHrefDto? = null

    @SerializedName("update")
    val update: ResLinkHrefDto? = null
}
