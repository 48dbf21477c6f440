package com.garneren.mobile.android.checkin_ui.compose.adc

/**
 * The sections of the ADC passenger screen (CheckinAdcPaxContent), which keeps the open one.
 */
internal enum class ADCSection {
    PERSONAL_DETAILS,
    COUNTRY_OF_RESIDENCE,
    PRIMARY_DOCUMENT,
    CONTACT_TRACING,
    DESTINATION_ADDRESS,
    SECONDARY_DOCUMENT
}
