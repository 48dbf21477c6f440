/*
 * Holds one section of a DescriptionRJFDto: a typed value and a list of RjfDto blocks, all
 * nullable.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.error

import com.google.gson.annotations.SerializedName

data class DescriptionRJFSectionFDto(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("value")
    val value: String? = null,

    @SerializedName("rjf")
    val rjf: List<RjfDto>? = null
)
