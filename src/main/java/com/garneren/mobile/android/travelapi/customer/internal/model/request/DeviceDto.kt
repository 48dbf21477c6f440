/*
 * Device described by its name only, which defaults to null.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class DeviceDto(
    @SerializedName("name") val name: String? = null
)
