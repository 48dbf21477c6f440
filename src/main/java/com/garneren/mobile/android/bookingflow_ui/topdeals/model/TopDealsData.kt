/*
 * Bundles all top-deal zones, empty by default, with optional disclaimer text.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopDealsData(
    val topDealsZones: List<TopDealsZone> = emptyList(),
    val disclaimerText: String?
) : Parcelable {}
