/*
 * Gson model of the "_links" object of an email account: its update and delete links, each
 * nullable.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links

import com.google.gson.annotations.SerializedName

internal data class EmailAccountLinksDto(
    @SerializedName("updateEmailAccount") val updateEmailAccount: LinkDto? = null,
    @SerializedName("deleteEmailAccount") val deleteEmailAccount: LinkDto? = null,
)
