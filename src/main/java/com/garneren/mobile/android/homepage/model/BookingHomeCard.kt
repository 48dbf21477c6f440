package com.garneren.mobile.android.homepage.model

/**
 * Booking details shown on the homepage boarding-pass card.
 */
object BookingHomeCard {

    /**
     * Boarding details of one segment for the passengers holding a boarding pass.
     *
     * @property nameAndSeat full name and seat of each passenger, in reservation order
     * @property boardingGroup the distinct boarding groups joined with ", "
     * @property hasBusGate whether the flight boards from a bus gate
     */
    data class BookingHomeCardSegmentPassengerInfo(
        val gate: String?,
        val boardingTime: Long?,
        val terminal: String,
        val nameAndSeat: List<Pair<String, String>>,
        val boardingGroup: String,
        val boardingTerminal: String?,
        val hasBusGate: Boolean,
    )
}
