package com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor

import com.garneren.mobile.android.booking.feature.internal.extension.getOppositeContactType

/**
 * The four contacts of an unaccompanied minor: who hands the child over and who picks it up, on
 * the outbound and on the inbound bound. Each contact form is kept under [id] among the passenger
 * forms.
 */
enum class UmContactType(val segment: SegmentType) {
    OUTBOUND_DEPARTURE(SegmentType.DROP),
    OUTBOUND_ARRIVAL(SegmentType.PICKUP),
    INBOUND_DEPARTURE(SegmentType.DROP),
    INBOUND_ARRIVAL(SegmentType.PICKUP);

    val id: String
        get() = ID_PREFIX + name

    fun isOutbound(): Boolean = this == OUTBOUND_DEPARTURE || this == OUTBOUND_ARRIVAL

    companion object {
        private const val ID_PREFIX = "UM_CONTACT_"

        fun isUmContactId(id: String): Boolean = entries.any { it.id == id }

        fun fromId(id: String): UmContactType =
            entries.firstOrNull { it.id == id } ?: throw IllegalArgumentException("Not an UM contact id: $id")

        /** The contact form mirrored on the other bound, which a change to [id] is applied to as well. */
        fun getLinkedContactType(id: String): UmContactType = fromId(id).getOppositeContactType()
    }
}
