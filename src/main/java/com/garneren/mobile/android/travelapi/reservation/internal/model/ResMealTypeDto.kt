/*
 * Gson model of a meal type, where the code and name default to empty strings and the image to
 * null.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal open class ResMealTypeDto {
    @SerializedName("code") val code: String = ""
    @SerializedName("image") val image: String? = null
    @SerializedName("name") val name: String = ""
}
