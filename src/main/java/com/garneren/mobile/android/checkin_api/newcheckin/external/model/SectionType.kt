package com.garneren.mobile.android.checkin_api.newcheckin.external.model

/**
 * Enum class listing the section types.
 *
 * @param code the type corresponding to a [SectionType].
 */
enum class SectionType(val code: String) {
    /**
     * Enum value corresponding to a paragraph section.
     */
    PARAGRAPH("paragraph"),

    /**
     * Enum value for any other section type.
     */
    OTHER("other")
}
