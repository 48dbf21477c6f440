package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object used to define connection-related information.
 *
 * @property connectionId Int? Identifier of the connecting flight.
 */
internal data class ConnectionDto(
    @SerializedName("connectionId")
    val connectionId: Int? = null
)
