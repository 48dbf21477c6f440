package com.garneren.mobile.android.apolloclient.model.customersettings

/**
 * The handicap categories a passenger can ask assistance for.
 */
data class AsrRequestForm(
    val handicapCategories: List<HandicapFormCategory>? = null
)
