/*
 * Gson-mapped content block holding a type string and a list of SectionsItemDto entries.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers

import com.google.gson.annotations.SerializedName

data class ContentItemDto(
    @field:SerializedName("type")
    val type: String? = null,

    @field:SerializedName("sections")
    val sections: List<SectionsItemDto?>? = null
)
