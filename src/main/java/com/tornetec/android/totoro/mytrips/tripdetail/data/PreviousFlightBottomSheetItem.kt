/*
 * One segment's previous-flight row: its airports plus the action selecting it triggers.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

data class PreviousFlightBottomSheetItem(
    val segmentId: Int,
    val departureAirportCode: String,
    val arrivalAirportCode: String,
    val bottomSheetAction: PreviousFlightBottomSheetAction,
) {
    /**
     * False only for the Disabled action.
     */
    val isEnabled: Boolean get() = bottomSheetAction != PreviousFlightBottomSheetAction.Disabled
}
