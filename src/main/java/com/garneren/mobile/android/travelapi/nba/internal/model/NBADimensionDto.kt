/*
 * Gson holder for one measurement: bounds, a value, its DimensionType and its DimensionUnit. Every
 * field is private with no accessor.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBADimensionDto {
    @SerializedName("max")
    private var max: Int? = null

    @SerializedName("min")
    private var min: Int? = null

    @SerializedName("type")
    private var type: DimensionType? = null

    @SerializedName("unit")
    private var unit: DimensionUnit? = null

    @SerializedName("value")
    private var value: Int? = null
}
