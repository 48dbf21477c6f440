package com.tornetec.android.totoro.contactussupportbottomsheet.enums

/**
 * Enum class representing different type of contact US support feature.
 * - Contact US
 * - Feedback
 * */
enum class ContactUsBottomSheetSelectionEntryPointScreenType {
    /**
     * Both mapping functions list every constant, so a new value must be mapped in each of them.
     */
    CONTACT_US,
    FEEDBACK
}
