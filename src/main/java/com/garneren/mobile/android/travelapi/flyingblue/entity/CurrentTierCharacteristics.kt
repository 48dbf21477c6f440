/*
 * Mutable tier snapshot whose all-default parameters also give a no-argument constructor.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

data class CurrentTierCharacteristics(
    var currentStartValidityDate: Long = 0,
    var currentTierCode: String? = null,
    var currentTierLabel: String? = null
)
