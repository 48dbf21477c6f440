/*
 * Pairs a trip-type value with a mutable selection flag, false unless given.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopDealTripType(
    val tripType: TopDealPairValues?,
    var selected: Boolean = false,
) : Parcelable {}
