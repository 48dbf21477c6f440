/*
 * Holds one bundle card's display values, with prices kept as ready-made strings.
 */
package com.garneren.mobile.android.ancillaries.bundles.model

import androidx.annotation.DrawableRes

internal data class BundleCardData(
    val bundleId: String,
    val paxNumber: Int,
    val title: String,
    val desc: String,
    val actualPrice: String,
    val initialPrice: String,
    val passengerName: String?,
    val ancillaryItems: List<AncillaryItem>,
    @DrawableRes val imageCardId: Int,
)
