package com.garneren.mobile.android.cul.ancillaries.helper

/**
 * Data needed to start an ancillaries product intent.
 */
data class AncillariesHelperData(
    val shopId: String,
    val segmentId: Int?,
    val connectionId: Int?,
    val isSeatProductInCheckinWindow: Boolean,
    val checkinContext: Boolean,
)
