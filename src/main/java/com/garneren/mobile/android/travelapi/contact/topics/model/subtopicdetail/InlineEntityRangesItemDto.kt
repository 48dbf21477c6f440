/*
 * Gson-mapped entity range with a type, an optional DataDto payload, and offset and length
 * integers.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class InlineEntityRangesItemDto {
    @SerializedName("data")
    val dataDto: DataDto? = null

    /**
     * Stays 0 when the JSON omits it.
     */
    @SerializedName("length")
    val length: Int = 0

    @SerializedName("offset")
    val offset: Int = 0

    @SerializedName("type")
    val type: String? = null
}
