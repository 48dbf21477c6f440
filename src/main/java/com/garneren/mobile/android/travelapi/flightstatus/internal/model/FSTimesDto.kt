/*
 * Abstract base for scheduled, modified and actual times kept as raw strings; scheduled defaults
 * to empty text, the other two to null.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal abstract class FSTimesDto {
    @SerializedName("scheduled")
    val scheduled: String = ""

    @SerializedName("modified")
    val modified : String? = null

    @SerializedName("actual")
    val actual: String? = null
 }
