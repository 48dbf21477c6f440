package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces

interface OnSeatClicked {
    /**
     * rowIndex is passed as a String, not an Int.
     */
    fun onSeatClicked(rowIndex: String)

    fun onSeatDetailsClicked(
        seatType: Int,
        cabinClassCode: String,
        seatCode: String,
        seatPrice: String
    )
}
