/*
 * A home-timeline card for a reservation checklist with a fixed key, whose equality, hash and
 * string form come from its two nullable values.
 */
package com.garneren.mobile.android.homepage.model

class CheckListTimelineCard(val reservationId: String?, val loggedInUserPassengerId: Int?) : HomeCard("CHECK_LIST_TIMELINE_CARD") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckListTimelineCard) return false

        if (reservationId != other.reservationId) return false
        if (loggedInUserPassengerId != other.loggedInUserPassengerId) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null value adds 0, so a card with neither a reservation id nor a passenger id
        // hashes to 0.
        var result = reservationId?.hashCode() ?: 0
        result = 31 * result + (loggedInUserPassengerId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CheckListTimelineCard(reservationId=$reservationId, loggedInUserPassengerId=$loggedInUserPassengerId)"
    }
}
