/*
 * Request body for the delete-me call, carrying a process, an account type and an unsubscribe
 * flag; each defaults to null.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class DeleteMeRequestDto (
    @SerializedName("process") val process: String? = null,
    @SerializedName("accountType") val accountType: String? = null,
    @SerializedName("unsubscribe") val unsubscribe: Boolean? = null
)
