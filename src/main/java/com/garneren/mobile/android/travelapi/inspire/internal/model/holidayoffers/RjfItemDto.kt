/*
 * Gson-mapped item with text, a type string and a nonBlock flag.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers

import com.google.gson.annotations.SerializedName

/**
 * nonBlock is a nullable Boolean, so an absent key gives null rather than false.
 */
data class RjfItemDto(

    @field:SerializedName("text")
    val text: String? = null,

    @field:SerializedName("type")
    val type: String? = null,

    @field:SerializedName("nonBlock")
    val nonBlock: Boolean? = null
)
