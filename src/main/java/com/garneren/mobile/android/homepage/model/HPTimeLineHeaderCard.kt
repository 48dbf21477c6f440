package com.garneren.mobile.android.homepage.model

/**
 * Model class of Timeline card displayed in the home page
 *
 * @param bookingCode The booking code of the displayed card
 * @param departureCityName The name of the departure city
 * @param arrivalCityName The name of the arrival city
 * @param travelImageIataCode The code of the image to load as the Timeline header background
 * @param isCorporate `true` if the card is associated with a corporateBooker code. else `false`
 * @param isKidsSolo `true` if the card should display the Kid Solo status . else `false`
 * @property notificationsCount The number of notifications associated with the card
 * @property localDepartureDateTime The local departure date and time
 * @constructor Create an instance of the [HPTimeLineHeaderCard]
 */
class HPTimeLineHeaderCard(
    val bookingCode: String? = null,
    val departureCityName: String? = null,
    val arrivalCityName: String? = null,
    val travelImageIataCode: String? = null,
    val isCorporate: Boolean = false,
    val isKidsSolo: Boolean = false,
    var notificationsCount: Int? = 0,
    var localDepartureDateTime: Long? = 0L
) : HomeCard("HP_TIMELINE_CARD_$bookingCode") {
    /**
     * The id is fixed at construction, and a null bookingCode gives "HP_TIMELINE_CARD_null",
     * shared by every card without one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HPTimeLineHeaderCard) return false

        if (bookingCode != other.bookingCode) return false
        if (departureCityName != other.departureCityName) return false
        if (arrivalCityName != other.arrivalCityName) return false
        if (travelImageIataCode != other.travelImageIataCode) return false
        if (isCorporate != other.isCorporate) return false
        if (isKidsSolo != other.isKidsSolo) return false
        // notificationsCount and localDepartureDateTime are var, so updating either changes
        // equality and hash but never the id.
        if (notificationsCount != other.notificationsCount) return false
        if (localDepartureDateTime != other.localDepartureDateTime) return false

        return true
    }

    override fun hashCode(): Int {
        // bookingCode may be null; Kotlin's Any?.hashCode() then gives 0.
        var result = bookingCode.hashCode()
        result = 31 * result + (departureCityName?.hashCode() ?: 0)
        result = 31 * result + (arrivalCityName?.hashCode() ?: 0)
        result = 31 * result + (travelImageIataCode?.hashCode() ?: 0)
        // A Boolean hashes to 1231 for true and 1237 for false.
        result = 31 * result + isCorporate.hashCode()
        result = 31 * result + isKidsSolo.hashCode()
        result = 31 * result + notificationsCount.hashCode()
        // A Long hashes as its high and low 32 bits XORed, so the 0L default and null both give 0.
        result = 31 * result + localDepartureDateTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "HPTimeLineHeaderCard(bookingCode=$bookingCode, departureCityName=$departureCityName, arrivalCityName=$arrivalCityName, travelImageIataCode=$travelImageIataCode, isCorporate=$isCorporate, isKidsSolo=$isKidsSolo, notificationsCount=$notificationsCount, localDepartureDateTime=$localDepartureDateTime)"
    }
}
