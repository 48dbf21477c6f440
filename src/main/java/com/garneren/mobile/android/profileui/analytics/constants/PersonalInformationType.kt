package com.garneren.mobile.android.profileui.analytics.constants

/**
 * Categorized personal information elements
 */
enum class PersonalInformationType {
    /**
     * Email address.
     */
    EmailAddress,

    /**
     * Phone number.
     */
    PhoneNumbers,

    /**
     * Postal address.
     */
    PostalAddress,
}
