package com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount

import com.google.gson.annotations.SerializedName

/**
 * [LinksDto] Data Transfer Object
 *
 * This data class maps the links to the account deletion process from the API response.
 *
 * @property deleteMe The link to the account deletion process
 */
internal data class LinksDto(
    @SerializedName("deleteMe") val deleteMe: DeleteMeDto? = null,
)
