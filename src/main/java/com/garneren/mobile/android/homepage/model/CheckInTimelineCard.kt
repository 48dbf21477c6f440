/*
 * Wraps one check-in action variant for the home timeline together with a flag saying whether a
 * check-in call is in progress. It uses the wrapped variant's cardType as its HomeCard key.
 */
package com.garneren.mobile.android.homepage.model

class CheckInTimelineCard(val checkInTimelineActionCard: CheckInTimelineActionCard, val isCheckInCallRunning: Boolean) : HomeCard(
    checkInTimelineActionCard.cardType
) {
    /**
     * This relies on the wrapped variant's own equals, so two cards match only when the variant
     * type, its fields and the running flag all agree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckInTimelineCard) return false

        if (checkInTimelineActionCard != other.checkInTimelineActionCard) return false
        if (isCheckInCallRunning != other.isCheckInCallRunning) return false

        return true
    }

    override fun hashCode(): Int {
        var result = checkInTimelineActionCard.hashCode()
        result = 31 * result + isCheckInCallRunning.hashCode()
        return result
    }

    override fun toString(): String {
        return "CheckInTimelineCard(checkInTimelineActionCard=$checkInTimelineActionCard, isCheckInCallRunning=$isCheckInCallRunning)"
    }
}
