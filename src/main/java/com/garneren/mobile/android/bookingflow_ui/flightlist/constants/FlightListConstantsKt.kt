package com.garneren.mobile.android.bookingflow_ui.flightlist.constants

/**
 * Set of "highest affordable miles" keys.
 */
val highestAffordableMilesKeys = setOf("HIGHEST_AFFORDABLE_MILES")
