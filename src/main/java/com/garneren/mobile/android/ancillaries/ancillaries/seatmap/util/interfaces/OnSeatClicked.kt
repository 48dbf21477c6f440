package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces

interface OnSeatClicked {
    /**
     * A seat of the grid was tapped: its adapter position, seat product, seat number (row and
     * column, e.g. "12A") and SeatStatus name.
     */
    fun onSeatClicked(position: Int, productId: String, seatNumber: String, seatStatus: String)

    fun onPassengerClicked(passengerId: String)

    /**
     * A seat written with a passenger line that is no longer theirs was tapped; by default
     * nothing follows.
     */
    fun onUnavailableSeatClicked(title: String) {}
}
