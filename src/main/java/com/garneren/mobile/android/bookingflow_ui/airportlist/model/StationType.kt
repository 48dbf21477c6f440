package com.garneren.mobile.android.bookingflow_ui.airportlist.model

/**
 * Define [StationType] as origin or destination.
 */
enum class StationType {
    /**
     * Parceled by name, so renaming a constant breaks reading older parcels.
     */
    ORIGIN,
    DESTINATION
}
