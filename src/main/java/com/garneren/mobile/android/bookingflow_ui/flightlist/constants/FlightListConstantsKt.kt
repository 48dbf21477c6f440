package com.garneren.mobile.android.bookingflow_ui.flightlist.constants

/**
 * Set of "highest affordable miles" keys.
 */
val highestAffordableMilesKeys = setOf("HIGHEST_AFFORDABLE_MILES")

/**
 * Keys of the flight list disclaimers shown highlighted above the others: the "highest affordable
 * miles" ones.
 */
fun highlightedDisclaimerKeys(): Set<String> = highestAffordableMilesKeys
