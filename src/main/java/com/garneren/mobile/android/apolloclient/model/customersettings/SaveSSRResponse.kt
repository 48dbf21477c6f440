/*
 * Wraps a nullable list of handicap categories, so null and empty stay distinct.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class SaveSSRResponse(
    val handicapCategories: List<HandicapCategory>?
)
