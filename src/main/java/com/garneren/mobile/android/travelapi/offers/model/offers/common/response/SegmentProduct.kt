package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

/**
 * Segment product data class
 *
 * @property cabinClass Cabin class
 * @property sellingClassCode Selling class code
 * @property fareBasisCode Fare basis code
 * @property commercialCabinLabel Commercial cabin label (value displayed and can change between languages and markets)
 * @property highestPriority Indicates if the segment is the segment with the highest priority
 */
data class SegmentProduct(
    val cabinClass: String = "",
    val sellingClassCode: String = "",
    val fareBasisCode: String = "",
    val commercialCabinLabel: String = "",
    val highestPriority: Boolean = false,
)
