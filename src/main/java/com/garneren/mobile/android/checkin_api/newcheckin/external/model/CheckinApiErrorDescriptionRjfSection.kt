/*
 * Parcelable data class for one section of a check-in API error description, holding optional text
 * and links, with its type readable only through isParagraph.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinApiErrorDescriptionRjfSection(
    private val type: SectionType,
    val text: String?,
    val rjfLinks: List<CheckinApiErrorDescriptionRjfLink>? = emptyList(),
) : Parcelable {
    /**
     * Returns true if the section is a paragraph
     */
    fun isParagraph(): Boolean = type == SectionType.PARAGRAPH
}
