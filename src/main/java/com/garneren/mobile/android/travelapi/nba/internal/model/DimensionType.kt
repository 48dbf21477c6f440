/*
 * Dimension kinds that Gson matches by constant name for NBADimensionDto.type.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

internal enum class DimensionType {
    HEIGHT, WIDTH, LENGTH, WEIGHT, SUM
}
