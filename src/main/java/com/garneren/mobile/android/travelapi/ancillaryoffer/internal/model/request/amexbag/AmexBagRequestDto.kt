/*
 * Gson-serialized request body listing the actions required per product class, with an optional
 * subscription activation list that stays null unless the caller supplies one.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.amexbag

import com.google.gson.annotations.SerializedName

/**
 * Request body for the Amex bag request.
 */
internal data class AmexBagRequestDto(
    @SerializedName("requiredActionList")
    val requiredActionList: List<RequiredActionDto>,
    @SerializedName("subscriptionActivationList")
    val subscriptionActivationList: List<SubscriptionActivationDto>? = null
) {
    /**
     * Each entry pairs one product class with its action strings; omitted values default to an
     * empty list and null.
     */
    internal data class RequiredActionDto(
        @SerializedName("action")
        val action: List<String> = emptyList(),
        @SerializedName("productClass")
        val productClass: String? = null
    )

    internal data class SubscriptionActivationDto(
        @SerializedName("type")
        val type: String? = null
    )
}
