package com.garneren.mobile.android.homepage.model

/**
 * Timeline Booking Information toggle item model
 *
 * @param type The type of information to display in the card
 * @param title The title to display in the Toggle Item
 * @param text The text displayed in the toggle card
 * @param cta The text associated with the Weblink of the toggle card
 * @param bookingCode The booking code of the flight for the `JIR` link. `null` for other use cases
 * @param flightNumber The flight number of the JIR. `null` for other use cases
 * @param lastName The name of the passenger associated to the JIR. `null` for other use cases
 * @param linkHref The URL to redirect the user to
 * @param confirmRebookingLink The link used to confirm a rebooking
 * @param linkRequestType The request type ID to redirect the user to
 * @param connectionId The connection index of the displayed Information
 * @param segmentId The segment index of the displayed Information
 * @property airlineCode The code of the airline (Optional, null by default)
 * @constructor Creates a Timeline Booking Information card
 */
class HPTimelineBookingInformationCardAlert(
    val type: AlertType,
    val title: String? = null,
    val text: String? = null,
    val cta: String? = null,
    val bookingCode: String? = null,
    val flightNumber: String? = null,
    val lastName: String? = null,
    val linkHref: String? = null,
    val confirmRebookingLink: String? = null,
    val linkRequestType: String? = null,
    val connectionId: Int = 0,
    val segmentId: Int? = null,
    val airlineCode: String? = null
) {
    /**
     * All thirteen fields count, so two alerts of the same type and segment differ if any text or
     * link differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HPTimelineBookingInformationCardAlert) return false

        if (type != other.type) return false
        if (title != other.title) return false
        if (text != other.text) return false
        if (cta != other.cta) return false
        if (bookingCode != other.bookingCode) return false
        if (flightNumber != other.flightNumber) return false
        if (lastName != other.lastName) return false
        if (linkHref != other.linkHref) return false
        if (confirmRebookingLink != other.confirmRebookingLink) return false
        if (linkRequestType != other.linkRequestType) return false
        if (connectionId != other.connectionId) return false
        if (segmentId != other.segmentId) return false
        if (airlineCode != other.airlineCode) return false

        return true
    }

    override fun hashCode(): Int {
        // An enum hashes by identity, so this value is not stable across process runs and only
        // holds within one run.
        var result = type.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (cta?.hashCode() ?: 0)
        result = 31 * result + (bookingCode?.hashCode() ?: 0)
        result = 31 * result + (flightNumber?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (linkHref?.hashCode() ?: 0)
        result = 31 * result + (confirmRebookingLink?.hashCode() ?: 0)
        result = 31 * result + (linkRequestType?.hashCode() ?: 0)
        // connectionId is a non-null Int, defaults to 0 and is added as is. segmentId defaults to
        // null and adds 0, so a missing segment hashes like segment 0 but is not equal to it.
        result = 31 * result + connectionId
        result = 31 * result + (segmentId?.hashCode() ?: 0)
        result = 31 * result + (airlineCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HPTimelineBookingInformationCardAlert(type=$type, title=$title, text=$text, cta=$cta, bookingCode=$bookingCode, flightNumber=$flightNumber, lastName=$lastName, linkHref=$linkHref, confirmRebookingLink=$confirmRebookingLink, linkRequestType=$linkRequestType, connectionId=$connectionId, segmentId=$segmentId, airlineCode=$airlineCode)"
    }

    /**
     * The type of alert
     */
    enum class AlertType {
        /**
         * Each constant's ordinal follows this order, so inserting or moving one shifts the
         * ordinals after it. bookingCode, flightNumber and lastName are documented for JIR alerts.
         */
        SSCOP,
        SSREACC,
        JIR,
        KIDS_SOLO_ALERT
    }
}
