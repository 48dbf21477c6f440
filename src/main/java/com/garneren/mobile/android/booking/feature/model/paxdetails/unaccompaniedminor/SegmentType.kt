package com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor

/**
 * Enum class representing different types of travel segments
 */
enum class SegmentType {
    /**
     * The only two values, so an exhaustive when over SegmentType needs no else.
     */
    PICKUP,
    DROP
}
