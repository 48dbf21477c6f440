/*
 * Carries one bag status as raw state, label and datetime strings; each field is mutable and
 * nullable.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

internal data class StatusDto(
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("datetime")
    var datetime: String? = null
)
