/*
 * Holds one key/value pair read from JSON. The key defaults to an empty string and the value to
 * null.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class AdditionalInformationDto(
    @SerializedName("key")
    var key: String? = "",
    @SerializedName("value")
    var value: String? = null
)
