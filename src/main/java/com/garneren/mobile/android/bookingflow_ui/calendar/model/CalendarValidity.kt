package com.garneren.mobile.android.bookingflow_ui.calendar.model

/**
 * Sealed, so a when over the validity must handle all three states.
 */
internal sealed class CalendarValidity {
    /**
     * Indicates that no date selection has been performed yet.
     */
    internal data object Initial : CalendarValidity()

    /**
     * Used when not initialized but the selection is still not valid
     */
    internal data object Partial : CalendarValidity()

    /**
     * Used once the selection is valid, with the number of selected days
     */
    internal data class Valid(val numberOfDaysSelected: Int) : CalendarValidity()
}
