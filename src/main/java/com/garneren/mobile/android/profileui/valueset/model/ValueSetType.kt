package com.garneren.mobile.android.profileui.valueset.model

/**
 * Represents the different categories of value sets available in the application.
 */
enum class ValueSetType {
    /**
     * Prefix values used for phone numbers.
     */
    PHONE_PREFIX,

    /**
     * Values used for salutations.
     */
    SALUTATION,

    /**
     * List of available loyalty programs.
     */
    LOYALTY_PROGRAM,

    /**
     * List of countries.
     */
    COUNTRY,

    /**
     * States/provinces for home address selection.
     */
    STATE_HOME,

    /**
     * States/provinces for business address selection.
     */
    STATE_BUSINESS,

    /**
     * List of document types.
     */
    DOCUMENT_TYPE,

    /**
     * List of gender options.
     */
    GENDER
}
