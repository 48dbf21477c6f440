/*
 * Gson maps the JSON "name" key to a nullable terminal name.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferTerminalDto(
    @SerializedName("name") var name: String? = null
)
