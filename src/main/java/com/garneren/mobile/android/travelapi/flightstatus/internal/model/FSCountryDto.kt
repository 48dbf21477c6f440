/*
 * Country fields from the response; code and areaCode default to an empty string, and the rest
 * default to null.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSCountryDto {
    @SerializedName("code")
     val code: String = ""

    @SerializedName("name")
     var name: String? = null
        private set

    @SerializedName("nameLangTranl")
     var formattedName: String? = null
        private set

    @SerializedName("areaCode")
     val areaCode: String = ""

    /**
     * euCountry and euroCountry are strings, not booleans, and nothing here interprets their
     * values.
     */
    @SerializedName("euCountry")
     var euCountry: String? = null
        private set

    @SerializedName("euroCountry")
     var euroCountry: String? = null
        private set
}
