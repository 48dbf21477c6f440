package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.SeatStatus

/**
 * Checks if a seat is available, based on its status
 *
 * @receiver SeatData
 * @return Boolean
 */
internal fun ElementData.WingData.SeatData.isSeatAvailable(): Boolean = seatStatus !in listOf(
    SeatStatus.OCCUPIED,
    SeatStatus.UNAVAILABLE,
    SeatStatus.BLOCKED,
    SeatStatus.PESA_BLOCKED
)
