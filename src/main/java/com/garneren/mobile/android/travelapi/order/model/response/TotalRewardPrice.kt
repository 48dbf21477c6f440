/*
 * Parcelable pair of optional totals, one money price and one miles price.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TotalRewardPrice(
    val totalPrice: Price? = null,
    val totalMilesPrice: Price? = null
) : Parcelable
