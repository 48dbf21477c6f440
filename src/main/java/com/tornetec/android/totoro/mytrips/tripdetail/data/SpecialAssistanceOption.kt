/*
 * Holds one assistance choice as a code, description and sub-product id, all non-null strings.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable

@Stable
data class SpecialAssistanceOption(
    val disabilityCode: String,
    val disabilityDescription: String,
    val subProductId: String,
)
