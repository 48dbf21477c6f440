/*
 * Carries a single mandatory flag that Gson reads, and it stays false when the JSON omits the key.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class AttributeRuleCardinalityDto(
    @SerializedName("mandatory")
    var mandatory: Boolean = false
)
