package com.garneren.mobile.android.travelapi.order.internal.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * JSON dto corresponding to a value with its name
 */
@Keep
internal data class ValueDto(

    /** Value value */
    @SerializedName("value")
    val value: String? = null,

    /** Value name */
    @SerializedName("name")
    val name: String? = null
)
