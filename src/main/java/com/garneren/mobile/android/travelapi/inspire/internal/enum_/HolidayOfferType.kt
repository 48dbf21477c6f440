package com.garneren.mobile.android.travelapi.inspire.internal.enum_

/**
 * Represents the type of a holiday offer item flattened from the CMS layout tree
 * by [toHolidayOffers].
 */
enum class HolidayOfferType {
    /** A campaign offer with title, texts, image and link. */
    CAMPAIGN,

    /** A text label, also used for tab headers. */
    SUBTITLE,

    /** A disclaimer text line. */
    DISCLAIMERTEXT,

    /** A clickable call-to-action link. */
    BUTTON,
}
