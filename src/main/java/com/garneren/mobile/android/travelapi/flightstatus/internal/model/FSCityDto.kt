/*
 * City code, name and country; nameLangTranl is read into formattedName, code defaults to an empty
 * string, and country stays null when absent.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSCityDto {
    @SerializedName("code")
     val code: String = ""

    @SerializedName("name")
     var name: String? = null
        private set

    @SerializedName("nameLangTranl")
     var formattedName: String? = null
        private set

    @SerializedName("country")
     var country: FSCountryDto? = null
        private set
}
