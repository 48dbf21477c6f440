/*
 * Gson reads a bag summary into this class: the bag list plus total and missing weights. The
 * weights are kept as unparsed strings, and any field is null when absent.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

internal data class BagInfoDto(
    @SerializedName("bags")
    val bagList: List<BagDto>? = null,

    @SerializedName("totalWeight")
    val totalWeight: String? = null,

    @SerializedName("totalMissingWeight")
    val totalMissingWeight: String? = null
)
