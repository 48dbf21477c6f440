/*
 * Wraps the single nullable code that Gson reads from a fare basis object.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class FareBasisDto(
    @SerializedName("code")
    val code: String?,
)
