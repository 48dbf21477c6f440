/*
 * Units that Gson matches by constant name for NBADimensionDto.unit.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

internal enum class DimensionUnit {
    CM, KG
}
