/*
 * Pairs a special fare's name with its text; either may be null.
 */
package com.garneren.mobile.android.checkin_ui.state

data class SpecialFareItem(
    val specialFareName: String? = null,
    val specialFareText: String? = null
)
