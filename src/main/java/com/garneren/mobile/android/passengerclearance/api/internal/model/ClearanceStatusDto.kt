/*
 * Pairs a status value with its label, both read by Gson.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Because it is a data class, two instances with the same status and label are equal and hash
 * alike.
 */
internal data class ClearanceStatusDto(
    @SerializedName("status")
    var status: String? = null,

    @SerializedName("label")
    var label: String? = null
)
