package com.garneren.mobile.android.ui.base.compose.util

/**
 * Enum representing various states of a flight including delays, cancellations, and actual event statuses.
 */
enum class FsUiType {
    CANCELLED,
    DIVERTED,
    DELAYED_DEPARTURE,
    DELAYED_ARRIVAL,
    NEW_DEPARTURE_TIME,
    ON_TIME,
    DEPARTED,
    LANDED,
    IN_FLIGHT,
    ARRIVED,
    EARLY_DEPARTURE,
    NEW_EARLY_DEPARTURE_TIME,
    PARTIALLY_CANCELLED,
    EARLY_ARRIVAL,
    SCHEDULED;

    /**
     * True only for CANCELLED; DIVERTED and PARTIALLY_CANCELLED return false.
     */
    fun isCancelled(): Boolean = (this == CANCELLED)
}
