/*
 * One slider choice's miles, money amount, currency code and loyalty percentage, each nullable.
 */
package com.tornetec.android.totoro.checkout.ui

import androidx.compose.runtime.Stable

@Stable
data class SliderOption(
    val milesAmount: Long?,
    val currencyAmount: Double?,
    val currencyCode: String?,
    val loyaltyPercentage: Int?
)
