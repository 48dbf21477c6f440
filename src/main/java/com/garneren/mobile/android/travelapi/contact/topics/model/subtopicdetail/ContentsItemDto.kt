/*
 * Gson-mapped content block with a type and its list of sections.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class ContentsItemDto {
    @SerializedName("sections")
    private val _sections: List<SectionsItemDto>? = null

    /**
     * Returns an empty list when the sections key is missing or null.
     */
    val sections: List<SectionsItemDto>
        get() = _sections ?: emptyList()

    @SerializedName("type")
    val type: String? = null
}
