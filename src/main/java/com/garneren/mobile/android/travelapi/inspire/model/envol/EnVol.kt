/*
 * Wraps a nullable list of CityMapping entries that defaults to empty when none is given.
 */
package com.garneren.mobile.android.travelapi.inspire.model.envol

data class EnVol (
    var cityMapping: List<CityMapping>? = emptyList()
)
