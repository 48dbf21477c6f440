/*
 * A nullable name and code pair that TopDeal and TopDealCabin use for their descriptive fields.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopDealPairValues(
    val name: String?,
    val code: String?,
) : Parcelable
