/*
 * Carries an optional list of handicap categories, and null stays distinct from an empty list.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class DeleteHandicapData(
    val handicapCategories: List<HandicapCategory>?
)
