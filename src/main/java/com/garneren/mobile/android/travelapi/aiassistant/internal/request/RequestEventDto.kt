/*
 * Initialization event. Reference and action both default to null, so a caller can set either one
 * alone.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.request

import com.google.gson.annotations.SerializedName

data class RequestEventDto(
    @SerializedName("reference")
    val reference: String? = null,
    @SerializedName("action")
    val action: String? = null
)
