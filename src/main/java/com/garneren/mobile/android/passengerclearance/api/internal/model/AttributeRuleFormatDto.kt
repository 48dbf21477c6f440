/*
 * Wraps a single format string that Gson reads, and it is null when the JSON omits it.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class AttributeRuleFormatDto(
    @SerializedName("format")
    var format: String? = null
)
