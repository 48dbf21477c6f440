/*
 * Key-value pair for the metadata lists. Both key and value are nullable and default to null.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.request

import com.google.gson.annotations.SerializedName

data class RequestMetadataDto(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("value")
    val value: String? = null
)
