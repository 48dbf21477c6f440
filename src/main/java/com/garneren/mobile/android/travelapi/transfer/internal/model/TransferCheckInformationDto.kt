/*
 * Gson model holding a waiting time, title, text and check flag; each field stays null when its
 * JSON key is absent.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferCheckInformationDto(

    @SerializedName("waitingTime")
    var waitingTime: Long? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("text")
    var text: String? = null,

    @SerializedName("check")
    var check: Boolean? = null
)
