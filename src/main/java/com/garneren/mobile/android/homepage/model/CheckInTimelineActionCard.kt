/*
 * Models the check-in action that a home-timeline card can offer for one booking as a closed set
 * of five variants. Each variant passes a fixed card-type string, its stand-by flag and its
 * booking code up to the sealed parent. Each variant also defines equals, hashCode and toString by
 * hand over its own constructor values. An instance never equals an instance of another variant,
 * even with the same booking code, because each equals first checks its own type.
 * CheckInTimelineCard takes its HomeCard key from cardType, so the string each variant passes
 * decides that wrapper's key.
 */
package com.garneren.mobile.android.homepage.model

/**
 * bookingCode is open so that each variant can redeclare it as its own property. The parent still
 * receives the same value through its constructor, so both copies hold the same string.
 */
sealed class CheckInTimelineActionCard(
    val cardType: String,
    val isStandBy: Boolean,
    open val bookingCode: String
) {

    /**
     * Both counts are stored as given, and nothing here relates passengerCheckedInCount to
     * passengerCount.
     */
    class CheckInActionHomeCard(override val bookingCode: String, val passengerCheckedInCount: Int, val passengerCount: Int, isStandBy: Boolean) : CheckInTimelineActionCard(
        "CHECK_IN_TIMELINE_CARD", isStandBy, bookingCode
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CheckInActionHomeCard) return false

            if (bookingCode != other.bookingCode) return false
            if (passengerCheckedInCount != other.passengerCheckedInCount) return false
            if (passengerCount != other.passengerCount) return false
            if (isStandBy != other.isStandBy) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bookingCode.hashCode()
            // Int fields go straight into the hash. For example, with a booking-code hash h and
            // counts 1 and 2, the running result is h*31+1, then (h*31+1)*31+2, before the
            // stand-by flag is mixed in.
            result = 31 * result + passengerCheckedInCount
            result = 31 * result + passengerCount
            result = 31 * result + isStandBy.hashCode()
            return result
        }

        override fun toString(): String {
            return "CheckInActionHomeCard(bookingCode=$bookingCode, passengerCheckedInCount=$passengerCheckedInCount," +
                " passengerCount=$passengerCount, isStandBy=$isStandBy)"
        }
    }

    /**
     * Among this variant's own fields, only message may be null; the marketing airline, flight
     * number and link are required strings.
     */
    class CheckInThirdPartyActionHomeCard(override val bookingCode: String, val marketingAirline: String, val marketingFlightNumber: String,
                                          val link: String, val message: String?, isStandBy: Boolean) : CheckInTimelineActionCard(
        "CHECK_IN_THIRD_PARTY", isStandBy, bookingCode
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CheckInThirdPartyActionHomeCard) return false

            if (bookingCode != other.bookingCode) return false
            if (marketingAirline != other.marketingAirline) return false
            if (marketingFlightNumber != other.marketingFlightNumber) return false
            if (link != other.link) return false
            if (message != other.message) return false
            if (isStandBy != other.isStandBy) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bookingCode.hashCode()
            result = 31 * result + marketingAirline.hashCode()
            result = 31 * result + marketingFlightNumber.hashCode()
            result = 31 * result + link.hashCode()
            // A null message adds 0, the same amount as any string whose own hash is 0.
            result = 31 * result + (message?.hashCode() ?: 0)
            result = 31 * result + isStandBy.hashCode()
            return result
        }

        override fun toString(): String {
            return "CheckInThirdPartyActionHomeCard(bookingCode=$bookingCode, marketingAirline=$marketingAirline," +
                " marketingFlightNumber=$marketingFlightNumber, link=$link, message=$message, isStandBy=$isStandBy)"
        }
    }

    /**
     * isStandBy defaults to false, so callers that build this variant from a booking code alone
     * get a non-stand-by card.
     */
    class CheckInImpossibleActionHomeCard(override val bookingCode: String, isStandBy: Boolean = false) : CheckInTimelineActionCard(
        "FAILED_CHECKIN", isStandBy, bookingCode
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CheckInImpossibleActionHomeCard) return false

            if (bookingCode != other.bookingCode) return false
            if (isStandBy != other.isStandBy) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bookingCode.hashCode()
            result = 31 * result + isStandBy.hashCode()
            return result
        }

        override fun toString(): String {
            return "CheckInImpossibleActionHomeCard(bookingCode=$bookingCode, isStandBy=$isStandBy)"
        }
    }

    /**
     * boardedStatus has three states (true, false and null), and equals treats null as different
     * from false.
     */
    class CheckInKidsSoloActionHomeCard(
        override val bookingCode: String,
        val passengerCheckedInCount: Int,
        val passengerCount: Int,
        isStandBy: Boolean,
        val boardedStatus: Boolean?
    ) : CheckInTimelineActionCard(
        "KID_SOLO_CHECK_IN_TIMELINE_CARD", isStandBy, bookingCode
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CheckInKidsSoloActionHomeCard) return false

            if (bookingCode != other.bookingCode) return false
            if (passengerCheckedInCount != other.passengerCheckedInCount) return false
            if (passengerCount != other.passengerCount) return false
            if (isStandBy != other.isStandBy) return false
            if (boardedStatus != other.boardedStatus) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bookingCode.hashCode()
            result = 31 * result + passengerCheckedInCount
            result = 31 * result + passengerCount
            result = 31 * result + isStandBy.hashCode()
            // A null boardedStatus adds 0, while false adds Boolean false's hash, so the two
            // states usually hash differently as well.
            result = 31 * result + (boardedStatus?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CheckInKidsSoloActionHomeCard(bookingCode=$bookingCode, passengerCheckedInCount=$passengerCheckedInCount, " +
                "passengerCount=$passengerCount, isStandBy=$isStandBy, boardedStatus=$boardedStatus)"
        }
    }

    /**
     * isStandBy and isKidsSolo both default to false, so only the booking code and
     * checkInStartTime are required.
     */
    class CheckInTimerActionHomeCard(override val bookingCode: String, val checkInStartTime: Long, isStandBy: Boolean = false, val isKidsSolo: Boolean = false) :
        CheckInTimelineActionCard("CHECKIN_TIMER", isStandBy, bookingCode) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CheckInTimerActionHomeCard) return false

            if (bookingCode != other.bookingCode) return false
            if (checkInStartTime != other.checkInStartTime) return false
            if (isStandBy != other.isStandBy) return false
            if (isKidsSolo != other.isKidsSolo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bookingCode.hashCode()
            // On the JVM, Long.hashCode folds the high and low 32 bits together, so start times
            // that differ only in their upper bits still change the hash.
            result = 31 * result + checkInStartTime.hashCode()
            result = 31 * result + isStandBy.hashCode()
            result = 31 * result + isKidsSolo.hashCode()
            return result
        }

        override fun toString(): String {
            return "CheckInTimerActionHomeCard(bookingCode=$bookingCode, checkInStartTime=$checkInStartTime, isStandBy=$isStandBy, isKidsSolo=$isKidsSolo)"
        }
    }

}
