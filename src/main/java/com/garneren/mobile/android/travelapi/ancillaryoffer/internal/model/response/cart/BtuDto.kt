package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

/**
 * data class for the btu response; each field defaults to null, so absent JSON keys stay null.
 */
internal data class BtuDto(
    @SerializedName("btuId")
    val btuId: String? = null,
    @SerializedName("connectionDetails")
    val connectionDetails: List<ConnectionDetailDto>? = null
) {
    /**
     * data class for the connection details response
     *
     * @param connectionId the unique identifier of the connection
     */
    data class ConnectionDetailDto(
        @SerializedName("connectionId")
        val connectionId: String? = null
    )
}
