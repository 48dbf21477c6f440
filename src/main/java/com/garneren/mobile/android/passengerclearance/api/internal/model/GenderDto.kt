/*
 * Holds a gender code string, which is null when Gson finds no code key.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class GenderDto(
    @SerializedName("code")
    var code: String? = null
)
