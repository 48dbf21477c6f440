/*
 * Gson-mapped image holding only a url string, which is null when the key is absent.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers

import com.google.gson.annotations.SerializedName

data class ImageDto(

    @field:SerializedName("url")
    val url: String? = null
)
