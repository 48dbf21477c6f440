/*
 * Holds one partner entry that Gson reads from JSON.
 */
package com.garneren.mobile.android.cul.partner.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so country is "DEFAULT" unless a value is given.
 */
class PartnerDto(
    @SerializedName("country")
    val country: String = "DEFAULT",

    @SerializedName("language")
    val language: String? = null,

    @SerializedName("url")
    val url: String? = null
)
