/*
 * Request body that wraps the consent entries under the consents key; the list defaults to null.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class AssistanceConsentsRequestDto(
    @SerializedName("consents") val consents: List<AssistanceConsentRequestDto>? = null,
)
