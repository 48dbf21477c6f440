/*
 * Gson model pairing a country code with its name; either stays null when absent.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class CountryDto(

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("name")
    val name: String? = null,
)
