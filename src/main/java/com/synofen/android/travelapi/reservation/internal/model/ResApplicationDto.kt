/*
 * Gson body naming the application; both fields default, to "ExampleAir" and an "EX" carrier pair.
 */
package com.synofen.android.travelapi.reservation.internal.model

import com.garneren.mobile.android.travelapi.reservation.internal.model.LinkDeviceResPair
import com.google.gson.annotations.SerializedName

internal class ResApplicationDto (
    @SerializedName("name")
    private val name: String = "ExampleAir",
    @SerializedName("carrier")
    private val carrier: LinkDeviceResPair = LinkDeviceResPair("EX")
)
