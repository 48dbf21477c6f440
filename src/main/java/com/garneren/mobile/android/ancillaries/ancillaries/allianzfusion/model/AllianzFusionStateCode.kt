/*
 * Describes a state code input for a country: type, title and pattern string.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model

data class AllianzFusionStateCode(
    val type: String,
    val title: String,
    val pattern: String,
    val countryCode: String,
)
