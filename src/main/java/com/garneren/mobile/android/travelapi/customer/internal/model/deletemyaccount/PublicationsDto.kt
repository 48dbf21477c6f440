package com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount

import com.google.gson.annotations.SerializedName

/**
 * [PublicationsDto] Data Transfer Object
 *
 * This data class maps the publications subscription status from the API response.
 *
 * @property hasSubscriptions Indicates whether customer has subscriptions (true) or not (false)
 */
internal data class PublicationsDto(
    @SerializedName("hasSubscriptions") val hasSubscriptions: Boolean? = null,
)
