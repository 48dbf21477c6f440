package com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment
import com.garneren.mobile.android.travelapi.order.model.response.SegmentsItem

/**
 * List of aircraft equipment codes that are considered ground transportation.
 */
private val groundEquipmentCodes = listOf("TRN", "BUS", "LMO")

/**
 * Checks if the segment represents a ground leg.
 *
 * A segment is considered "ground" if it is operated by a ground transportation
 * equipment code (e.g., train, bus).
 *
 * @return `true` if the segment is a ground transport leg, `false` otherwise.
 */
val Segment.isGroundSegment
    get() = this.marketingFlight?.operatingFlight?.equipmentType?.code in groundEquipmentCodes

/**
 * Checks if the segment item represents a ground leg.
 *
 * A segment is considered "ground" if it is operated by a ground transportation
 * equipment code (e.g., train, bus).
 *
 * @return `true` if the segment item is a ground transport leg, `false` otherwise.
 */
val SegmentsItem.isGroundSegment
    get() = this.marketingFlight?.operatingFlight?.equipment?.code in groundEquipmentCodes
