/*
 * Holds one seat-map cabin, grouping its class and name with its products, columns, location and
 * rows.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable with a null default, so a key missing from the JSON leaves that
 * property null.
 */
internal data class CabinDto(
    @SerializedName("cabinClass")
    val cabinClass: String? = null,
    @SerializedName("cabinName")
    val cabinName: String? = null,
    @SerializedName("cabinProducts")
    val cabinProducts: List<CabinProductDto>? = null,
    @SerializedName("columns")
    val columnListDto: List<ColumnDto>? = null,
    @SerializedName("elementLocation")
    val locationDto: LocationDto? = null,
    @SerializedName("rows")
    val rowListDto: List<RowDto>? = null
)
