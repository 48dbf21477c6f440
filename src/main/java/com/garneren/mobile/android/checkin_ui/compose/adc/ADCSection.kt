package com.garneren.mobile.android.checkin_ui.compose.adc

/**
 * Private to this file, so only code here can use these sections.
 */
private enum class ADCSection {
    PERSONAL_DETAILS,
    COUNTRY_OF_RESIDENCE,
    PRIMARY_DOCUMENT,
    CONTACT_TRACING,
    DESTINATION_ADDRESS,
    SECONDARY_DOCUMENT
}
