/*
 * Groups one zone's deals, empty by default, under an optional zone value.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopDealsZone(
    val zone: TopDealPairValues?,
    val deals: List<TopDeal> = emptyList()
) : Parcelable {}
