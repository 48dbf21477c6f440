package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to store the application name and carrier
 */
internal class ResApplicationDto {
    @SerializedName("name")
    val name: String = "ExampleAir"

    /**
     * LinkDeviceResPair("EX") sets only the code, so name stays null.
     */
    @SerializedName("carrier")
    val carrier: LinkDeviceResPair = LinkDeviceResPair("EX")
}
