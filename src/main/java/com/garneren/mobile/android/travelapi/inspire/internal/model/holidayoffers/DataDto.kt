/*
 * Wraps the content list of ContentItemDto blocks; the list and its entries may be null.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers

import com.google.gson.annotations.SerializedName

data class DataDto(

    @field:SerializedName("content")
    val content: List<ContentItemDto?>? = null
)
