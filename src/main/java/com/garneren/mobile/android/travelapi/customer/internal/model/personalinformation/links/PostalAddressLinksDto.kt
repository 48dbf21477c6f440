/*
 * Gson model for the links a postal address may carry.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links

import com.google.gson.annotations.SerializedName

/**
 * Each link is null when its key is missing or null in the JSON.
 */
internal data class PostalAddressLinksDto(
    @SerializedName("updatePostalAddress") val updatePostalAddressLinkDto: LinkDto? = null,
    @SerializedName("deletePostalAddress") val deletePostalAddressLinkDto: LinkDto? = null,
)
