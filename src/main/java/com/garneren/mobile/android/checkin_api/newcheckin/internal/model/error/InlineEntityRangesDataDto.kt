/*
 * Holds the data of an inline entity range; the target property is read from the JSON key data.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.error

import com.google.gson.annotations.SerializedName

class InlineEntityRangesDataDto(

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("data")
    val target: String? = null
)
