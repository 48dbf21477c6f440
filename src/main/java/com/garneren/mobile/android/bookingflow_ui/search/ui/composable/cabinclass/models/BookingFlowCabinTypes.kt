package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.cabinclass.models

/**
 * Represents a cabin type entry for the UI.
 *
 * @property cabin Cabin pair values (e.g. name + code)
 * @property selected Whether the cabin is currently selected
 * @property imageID Optional image resource ID for the cabin
 */
data class BookingFlowCabinTypes(
    var cabin: BookingFlowPairValues?,
    var selected: Boolean,
    var imageID: Int?,
)
