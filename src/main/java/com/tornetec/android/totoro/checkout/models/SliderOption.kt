/*
 * Immutable, Compose-stable slider choice; every field is nullable, so absent values stay null.
 */
package com.tornetec.android.totoro.checkout.models

import androidx.compose.runtime.Stable

@Stable
data class SliderOption(
    val milesAmount: Long?,
    val currencyAmount: Double?,
    val currencyCode: String?,
    val loyaltyPercentage: Int?
)
