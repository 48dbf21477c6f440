/*
 * Gson model of one contact detail; every field except className is nullable, so an entry may fill
 * only some of them.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResContactDetailDto {
    @SerializedName("@class")
    val className: String = ""

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("address")
    var address: String? = null
        private set

    @SerializedName("type")
    var type: ResPairDto? = null
        private set

    @SerializedName("number")
    var number: String? = null
        private set
}
