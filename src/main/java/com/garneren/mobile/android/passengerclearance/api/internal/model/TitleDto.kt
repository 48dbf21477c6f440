/*
 * Gson model of a passenger title, carrying only its code.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class TitleDto(
    @SerializedName("code")
    var code: String? = null,
)
