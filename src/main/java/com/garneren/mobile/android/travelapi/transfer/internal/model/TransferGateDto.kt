/*
 * Gson model of a gate: its name plus nested terminal and pier objects, each read from its own
 * JSON key.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferGateDto(

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("terminal")
    var transferTerminalDto: TransferTerminalDto? = null,

    @SerializedName("pier")
    var pier: TransferPierDto? = null
)
