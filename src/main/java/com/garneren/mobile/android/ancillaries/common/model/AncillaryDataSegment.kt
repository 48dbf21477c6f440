package com.garneren.mobile.android.ancillaries.common.model

/**
 * This class represents a segment in the ancillary data.
 * A segment is a representation of a segment in the travel journey of the user.
 */
class AncillaryDataSegment(val id: String, val title: String) {

    override fun toString() = "AncillaryDataSegment(id=$id, title=$title)"

    /**
     * Two segments are equal only when both id and title match.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is AncillaryDataSegment -> false
        id != other.id -> false
        title != other.title -> false
        else -> true
    }

    /**
     * Uses the same two fields as equals, so equal segments always hash alike.
     */
    override fun hashCode() = 31 * id.hashCode() + title.hashCode()
}
