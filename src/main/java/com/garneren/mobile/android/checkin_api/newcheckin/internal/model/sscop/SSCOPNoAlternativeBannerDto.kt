/*
 * Parses a list of named entries, each with optional content of three strings: an airline, a
 * banner body and a banner title.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop

import com.google.gson.annotations.SerializedName

data class SSCOPNoAlternativeBannerDto (
    @SerializedName("data") val data: List<Data>? = null
) {
    /**
     * The entry name and its content are both optional.
     */
    data class Data(
        @SerializedName("content") val content: Content? = null,
        @SerializedName("name") val name: String? = null
    ) {
        /**
         * SerializedName maps the snake_case keys to these properties.
         */
        data class Content(
            @SerializedName("sscop_airline") val sscopAirline: String? = null,
            @SerializedName("sscop_no_alternative_found_banner1_body") val sscopNoAlternativeFoundBanner1Body: String? = null,
            @SerializedName("sscop_no_alternative_found_banner1_title") val sscopNoAlternativeFoundBanner1Title: String? = null
        )
    }
}
