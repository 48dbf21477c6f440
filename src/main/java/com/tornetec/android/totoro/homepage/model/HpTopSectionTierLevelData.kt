/*
 * Immutable holder for amounts kept as text, a logo, a status and two flags.
 */
package com.tornetec.android.totoro.homepage.model

import androidx.annotation.DrawableRes

data class HpTopSectionTierLevelData(
    val milesAmount: String? = null,
    val xpAmount: String? = null,
    val uxpAmount: String? = null,
    @DrawableRes val tierLevelLogo: Int?= null,
    val tierLevelStatus: String? = null,
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false
)
