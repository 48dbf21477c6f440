/*
 * A callback for a tap on a legend entry, which receives the tapped LegendPresentable.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable

interface OnLegendClicked {
    fun onLegendClicked(legend: LegendPresentable)
}
