/*
 * Abstract base for gate, pier, terminal and aerogare details, so only a subclass carries these
 * fields.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal abstract class FSPlacesDto {
    /**
     * Gate lists default to empty, so callers can iterate without a null check when the key is
     * absent.
     */
    @SerializedName("gateNumber")
    val gateNumber: List<String> = emptyList()

    @SerializedName("aerogareCode")
    val aerogareCode: String? = null

    @SerializedName("paxDepartureGate")
    val paxDepartureGate: List<String> = emptyList()

    @SerializedName("pierCode")
    val pierCode: String? = null

    @SerializedName("terminalCode")
    val terminalCode: String? = null
}
