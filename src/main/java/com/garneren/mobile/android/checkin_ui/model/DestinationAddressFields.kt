package com.garneren.mobile.android.checkin_ui.model

/**
 * Enum class representing the different fields of the destination address.
 */
enum class DestinationAddressFields {
    /**
     * Reordering entries changes their ordinals and their natural ordering.
     */
    STREET_AND_HOUSE_NUMBER,

    CITY,

    POSTAL_CODE
}
