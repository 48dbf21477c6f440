/*
 * Holds the order's terms and conditions as links keyed by name, read from JSON.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class TermsAndConditionsDto(
    @SerializedName("_links")
    val links: Map<String, LinkDto>? = null
)
