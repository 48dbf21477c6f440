/*
 * Request body with one email address, serialized under the JSON key address rather than the
 * property name.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class EmailRequestDto(
    @SerializedName("address") val emailAddress: String? = null,
)
