package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation

import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links.EmailAccountLinksDto
import com.google.gson.annotations.SerializedName

/**
 * An email account of the customer, its usage (direct or business) and its links.
 */
internal data class EmailAccountDto(
    @SerializedName("address") val address: String? = null,
    @SerializedName("usage") val usageDto: CodeNameDescriptionDto? = null,
    @SerializedName("_links") val emailAccountLinksDto: EmailAccountLinksDto? = null,
)
