/*
 * Wraps one cabin name-and-code pair with a mutable selection flag, which starts unselected.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopDealCabin(
    val cabin: TopDealPairValues?,
    var selected: Boolean = false,
) : Parcelable
