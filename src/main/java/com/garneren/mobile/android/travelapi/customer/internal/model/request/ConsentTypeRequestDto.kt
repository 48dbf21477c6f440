/*
 * Consent type identified by its code alone, which may be null.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class ConsentTypeRequestDto(
    @SerializedName("code") val code: String?,
)
