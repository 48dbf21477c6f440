/*
 * Gson-mapped section with a type, a string value and a list of RjfItemDto blocks.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class SectionsItemDto {
    @SerializedName("rjf")
    private val _rjf: List<RjfItemDto>? = null

    /**
     * Empty when rjf is missing or null.
     */
    val rjf: List<RjfItemDto>
        get() = _rjf ?: emptyList()

    @SerializedName("type")
    val type: String? = null

    @SerializedName("value")
    val value: String? = null
}
