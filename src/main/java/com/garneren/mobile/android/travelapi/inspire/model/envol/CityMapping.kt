/*
 * Pairs a nullable destination with a list of Website entries that defaults to empty.
 */
package com.garneren.mobile.android.travelapi.inspire.model.envol

data class CityMapping(
    val destination: String? = null,
    val website: List<Website>? = emptyList()
)
