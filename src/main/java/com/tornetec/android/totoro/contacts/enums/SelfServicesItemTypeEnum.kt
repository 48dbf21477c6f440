package com.tornetec.android.totoro.contacts.enums

/**
 * Labels match the constant names except TEXT_TYPE_PARAGRAPH, whose label is NORMAL.
 */
enum class SelfServicesItemTypeEnum(val label: String) {
    TEXT_TYPE_PARAGRAPH("NORMAL"),
    TEXT_TYPE_LINK("LINK"),
    TEXT("TEXT"),

    /**
     * An URL to be opened.
     */
    URL("URL")

}
