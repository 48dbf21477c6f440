/*
 * Root of the holiday offers response: data holds a DataDto, which holds ContentItemDto blocks.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers

import com.google.gson.annotations.SerializedName

data class HolidayOffersDto(

    @field:SerializedName("data")
    val data: DataDto? = null
)
