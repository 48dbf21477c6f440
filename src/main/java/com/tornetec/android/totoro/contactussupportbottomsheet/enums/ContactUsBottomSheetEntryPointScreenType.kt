package com.tornetec.android.totoro.contactussupportbottomsheet.enums

/**
 * Enumeration of entry screen types for the Contact US feature, there are 2 entry points for the
 * feature:
 * - on 'Homepage'
 * - on 'Trip Details'
 * */
enum class ContactUsBottomSheetEntryPointScreenType {
    /**
     * Every when over this enum lists all constants, so adding one breaks the build until each
     * mapping is extended.
     */
    HOME_PAGE,
    TRIP_DETAILS
}
