/*
 * Request body part carrying only the salutation code, under "code".
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class SalutationRequestDto(
    @SerializedName("code") val code: String? = null,
)
