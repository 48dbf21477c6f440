/*
 * Request body giving the installed app's language and its device, nested under "device".
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class InstalledAppRequestDto(
    @SerializedName("language") val language: String? = null,
    @SerializedName("device") val device: DeviceDto? = null,
)
