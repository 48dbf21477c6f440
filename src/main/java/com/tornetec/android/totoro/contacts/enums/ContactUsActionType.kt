package com.tornetec.android.totoro.contacts.enums

/**
 * Action type passed to ContactUsViewModel.trackBannerAction when a banner interaction is tracked.
 */
enum class ContactUsActionType {
    /**
     * User clicked on a call to action button
     */
    CONTACT_US_CALL_TO_ACTION,
    /**
     * User have read and acknowledged the banner
     */
    CONTACT_US_GOT_IT


}
