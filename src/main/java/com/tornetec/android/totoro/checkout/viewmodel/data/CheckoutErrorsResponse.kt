/*
 * Models a checkout error body: Gson maps its "_errors" array to entries with nullable code,
 * description and severity strings, and every field is null when its key is absent.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class CheckoutErrorsResponse(
    @SerializedName("_errors")
    val errors: List<OrderErrorOrWarningTypeDto>? = null
) {
    @StabilityInferred(parameters = 0)
    data class OrderErrorOrWarningTypeDto(
        @SerializedName("code")
        val code: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("severity")
        val severity: String? = null
    )
}
