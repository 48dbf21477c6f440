/*
 * Gson-mapped offer card that carries a LinkDto, an ImageDto and display strings such as title,
 * price text and icon.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin also emits a no-arg constructor for Gson to use; JSON
 * keys missing from a response leave that field null.
 */
data class HolidayOfferDataDto(

    @field:SerializedName("link")
    val link: LinkDto? = null,

    @field:SerializedName("image")
    val image: ImageDto? = null,

    @field:SerializedName("subTitle")
    val subTitle: String? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("eventValue")
    val eventValue: String? = null,

    @field:SerializedName("fromText")
    val fromText: String? = null,

    @field:SerializedName("priceText")
    val priceText: String? = null,

    @field:SerializedName("icon")
    val icon: String? = null
)
