/*
 * Holds one link entry with its href, its type and a templated flag.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null when the JSON omits it.
 */
internal data class DeleteMeDto(
    @SerializedName("href")
    val href: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("templated")
    val templated: Boolean? = null
)
