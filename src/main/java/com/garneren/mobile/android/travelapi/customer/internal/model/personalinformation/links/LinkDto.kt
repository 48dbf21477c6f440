package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links

import com.google.gson.annotations.SerializedName

/**
 * A link of the customer API; a link to a form carries the value sets the form uses.
 */
internal data class LinkDto(
    @SerializedName("href") val href: String? = null,
    @SerializedName("valuesets") val valuesetLinksDto: ValuesetLinksDto? = null,
)
