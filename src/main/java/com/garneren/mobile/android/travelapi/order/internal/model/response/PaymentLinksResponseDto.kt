/*
 * Carries named LinkDto entries from the _links key, a nested ComponentResponseDto and a provider
 * code, each one null when its JSON key is absent.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class PaymentLinksResponseDto(

    @SerializedName("_links")
    val linksDto: Map<String, LinkDto>? = null,

    @SerializedName("componentResponse")
    val componentResponse: ComponentResponseDto? = null,

    @SerializedName("paymentProviderCode")
    val paymentProviderCode: String? = null,
)
