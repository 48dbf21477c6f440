/*
 * Holds a nullable handicap category list, the same shape as SaveSSRResponse.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class SavedHandicapsData(
    val handicapCategories: List<HandicapCategory>?,
)
