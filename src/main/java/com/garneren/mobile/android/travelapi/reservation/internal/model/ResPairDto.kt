/*
 * Gson model of a code and name pair, both empty unless the JSON supplies them.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

open class ResPairDto {
    @SerializedName("code") val code: String = ""
    @SerializedName("name") val name: String = ""
}
