package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

/**
 * A free key/value attribute of a passenger or a provider.
 */
internal class NBAPairDto {
    @SerializedName("key")
    private var key: String? = null

    @SerializedName("value")
    private var value: String? = null
}
