/*
 * Gson model of one link: its href string and a templated flag, both nullable.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class LinkDto(
    @SerializedName("href")
    val href: String?,
    @SerializedName("templated")
    val templated: Boolean?
)
