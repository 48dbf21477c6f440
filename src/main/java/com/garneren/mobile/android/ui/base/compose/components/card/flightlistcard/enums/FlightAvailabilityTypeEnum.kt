/*
 * Enumerates the three availability states a flight list card can show.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums

enum class FlightAvailabilityTypeEnum {
    AVAILABLE,
    WAITLIST,
    CURRENT_NOT_AVAILABLE,
}
