/*
 * Returns true only when the value is a seat element; null and all other elements give false.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData

object SeatMapViewModelSeatFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is ElementData.WingData.SeatData
}
