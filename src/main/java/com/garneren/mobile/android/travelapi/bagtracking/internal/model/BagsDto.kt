package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * One bag of a bag-tracking answer: its tag, its passenger and its statuses (oldest first).
 */
internal data class BagsDto(
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("firstname")
    val firstname: String? = null,
    @SerializedName("lastname")
    val lastname: String? = null,
    @SerializedName("paxId")
    val paxId: Int? = null,
    @SerializedName("status")
    val statusDto: List<StatusDto>? = null
)
