package com.tornetec.android.totoro.contacts

/**
 * Enum to handle the management of the ways to contact
 */
internal enum class ContactsLinkType {
    /**
     * Declaration order fixes each constant's ordinal and its position in values().
     */
    ASK_LOUIS,
    MISSING_BAGGAGE
}
