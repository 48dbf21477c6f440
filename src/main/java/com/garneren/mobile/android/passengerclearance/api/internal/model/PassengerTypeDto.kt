/*
 * Gson model of a passenger type, with a code string and an optional display-order integer.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class PassengerTypeDto(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("displayOrder")
    val displayOrder: Int? = null,
)
