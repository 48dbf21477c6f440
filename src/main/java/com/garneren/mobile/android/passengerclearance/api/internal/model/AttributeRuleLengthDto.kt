/*
 * Holds the minLength and maxLength bounds that Gson reads, and each stays null rather than zero
 * when its key is absent.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class AttributeRuleLengthDto(
    @SerializedName("minLength")
    var minLength: Int? = null,

    @SerializedName("maxLength")
    var maxLength: Int? = null
)
