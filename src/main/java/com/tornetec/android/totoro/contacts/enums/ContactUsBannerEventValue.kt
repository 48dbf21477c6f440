package com.tornetec.android.totoro.contacts.enums

/**
 * The banner element behind a tracked action; the detail fragment sends LINK and BUTTON.
 */
enum class ContactUsBannerEventValue {
    /**
     * Banner link have been clicked.
     */
    LINK,
    BANNER,
    READ_MORE,
    /**
     * Got it button
     */
    BUTTON
}
