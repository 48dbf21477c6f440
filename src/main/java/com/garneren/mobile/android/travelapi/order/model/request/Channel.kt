package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents an enum class Channel
 */
enum class Channel {
    /**
     * Declaration order sets each constant's ordinal; reordering changes ordinal values.
     */
    EBT,
    PAY,
    ORB,
    MMB
}
