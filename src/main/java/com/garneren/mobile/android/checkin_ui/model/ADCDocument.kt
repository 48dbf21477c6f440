package com.garneren.mobile.android.checkin_ui.model

/**
 * Enum class that represents the different types of documents
 */
enum class ADCDocument {
    /**
     * Reordering entries changes their ordinal values and their natural ordering.
     */
    ADC_PERSONAL_DETAILS,
    ADC_COUNTRY_OF_RESIDENCE,
    ADC_ADD_PRIMARY_DOCUMENT,
    ADC_UPDATE_PRIMARY_DOCUMENT,
    ADC_CONTACT_TRACING,
    ADC_DESTINATION_ADDRESS,
    ADC_ADD_SECONDARY_DOCUMENT,
    ADC_UPDATE_SECONDARY_DOCUMENT,
}
