/*
 * A parcelable record of a chosen deal that can travel in a Bundle; isTopDeal is true unless set.
 */
package com.tornetec.android.totoro.dealdetail.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectedDealDetail(
    val dealId: String,
    val originCode: String,
    val originType: String,
    val cabinClass: String,
    val isTopDeal: Boolean = true
): Parcelable
