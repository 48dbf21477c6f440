/*
 * Describes one assistance product for a segment, with its choices in options; here segmentId is a
 * String, not the Int used by SegmentSelector.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

@Stable
data class SpecialAssistanceRequest(
    val code: String,
    val name: String,
    val productClass: ProductClass,
    val productId: String,
    val segmentId: String,
    val segmentFrom: String,
    val segmentTo: String,
    val options: List<SpecialAssistanceOption>,
)
