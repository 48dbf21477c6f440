package com.garneren.mobile.android.homepage.model

/**
 * Model class that represent an instance of the Follow My Bag homepage card
 *
 * @property bookingCode The booking code to associate the Home Card with
 * @property destination The flight destination
 * @property flightNumber The flight number
 * @property isArrived Indicate if the flights arrived at his destination
 * @property flightIdentifier The flight Identifier code
 * @property checkedInBagCount The number of bags that were checked in
 * @property beltNumber The flight belt number
 * @constructor Create an instance of the [FollowMyBagHomeCard]
 */
class FollowMyBagHomeCard(
    val bookingCode: String,
    val destination: String?,
    val flightNumber: String?,
    val isArrived: Boolean?,
    val flightIdentifier: String,
    val checkedInBagCount: Int,
    val beltNumber: String?
) : HomeCard("FMB_CARD_${bookingCode}_${flightIdentifier}") {
    /**
     * Every field takes part, so a new bag count or belt makes cards unequal while the id stays
     * the same. The id is built from bookingCode and flightIdentifier, e.g. "ABC1" and "F2" give
     * "FMB_CARD_ABC1_F2".
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowMyBagHomeCard) return false

        if (bookingCode != other.bookingCode) return false
        if (destination != other.destination) return false
        if (flightNumber != other.flightNumber) return false
        if (isArrived != other.isArrived) return false
        if (flightIdentifier != other.flightIdentifier) return false
        if (checkedInBagCount != other.checkedInBagCount) return false
        if (beltNumber != other.beltNumber) return false

        return true
    }

    /**
     * Uses the same seven fields as equals, in the same order; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = bookingCode.hashCode()
        result = 31 * result + (destination?.hashCode() ?: 0)
        result = 31 * result + (flightNumber?.hashCode() ?: 0)
        result = 31 * result + (isArrived?.hashCode() ?: 0)
        result = 31 * result + flightIdentifier.hashCode()
        // The Int is added as is, and overflow wraps around.
        result = 31 * result + checkedInBagCount
        result = 31 * result + (beltNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FollowMyBagHomeCard(bookingCode=$bookingCode, destination=$destination, flightNumber=$flightNumber, isArrived=$isArrived, flightIdentifier=$flightIdentifier, checkedInBagCount=$checkedInBagCount, beltNumber=$beltNumber)"
    }
}
