/*
 * Holds a passenger type and count from JSON; a null count means absent, not zero.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class PaxDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("count")
    val count: Int? = null
)
