package com.garneren.mobile.android.checkin_api.newcheckin.external.model

import android.os.Parcelable
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.links.CheckinGroupsLinks
import kotlinx.parcelize.Parcelize

/**
 * Global model for a Check-In API call.
 *
 * @property reference Reference of the [CheckinResponse].
 */
@Parcelize
open class CheckinResponse(
    open var reference: String? = null,
    open val links: CheckinGroupsLinks? = null,
    open val errorList: List<CheckinApiError> = listOf()
) : Parcelable {

    /**
     * Returns the 'href' field from the 'selfCheckin' [CheckinLink], if it has one.
     */
    val checkinLink: String?
        get() = links?.selfCheckin?.takeIf { it.hasHref() }?.href

    /**
     * Returns the 'href' field from the 'boardingPass' [CheckinLink], if it has one.
     */
    val boardingPassLink: String?
        get() = links?.boardingPass?.takeIf { it.hasHref() }?.href

    /**
     * Returns the 'href' field from the 'seatMap' [CheckinLink], if it has one.
     */
    val seatMapLink: String?
        get() = links?.seatMap?.takeIf { it.hasHref() }?.href

    /**
     * Returns the 'href' field from the 'baggageInformation' [CheckinLink], if it has one.
     */
    val baggageLink: String?
        get() = links?.baggageInformation?.takeIf { it.hasHref() }?.href

    /**
     * Returns the 'href' field from the 'rebooking' [CheckinLink], if it has one.
     */
    val rebookingLink: String?
        get() = links?.rebooking?.takeIf { it.hasHref() }?.href

    /**
     * Returns the 'href' field from the 'payment' [CheckinLink], if it has one.
     */
    val paymentLink: String?
        get() = links?.payment?.takeIf { it.hasHref() }?.href

    /**
     * Returns the 'href' field from the 'additionalDocument' [CheckinLink], if it has one.
     */
    val documentLink: String?
        get() = links?.additionalDocument?.takeIf { it.hasHref() }?.href

    /**
     * Returns the 'href' field from the 'meal' [CheckinLink], if it has one.
     */
    val mealLink: String?
        get() = links?.meal?.takeIf { it.hasHref() }?.href

    /**
     * Returns the 'href' field from the 'travelAssistance' [CheckinLink], if it has one.
     */
    val travelLink: String?
        get() = links?.travelAssistance?.takeIf { it.hasHref() }?.href

    /**
     * Returns the 'href' field from the 'upgrade' [CheckinLink], if it has one.
     */
    val upgradeLink: String?
        get() = links?.upgrade?.takeIf { it.hasHref() }?.href

    /**
     * Tells if the current [CheckinResponse] has a [CheckinLink] to the CheckIn process.
     *
     * @return True if the current [CheckinResponse] has a [CheckinLink] to the CheckIn process, False otherwise.
     */
    fun hasCheckinLink(): Boolean {
        // This is false when links or selfCheckin is absent, and also when selfCheckin exists but
        // hasHref() returns false.
        return checkinLink != null
    }

    /**
     * Tells if the current actions are available from the CheckinPassenger [CheckinGroupsLinks].
     *
     * @return True if the current actions are available [CheckinGroupsLinks] list, False otherwise.
     */
    fun hasAvailableLink(): Boolean {
        // Any one of the three actions with an href is enough. The `== true` check makes a missing
        // links object or a missing action count as false rather than null.
        return (links?.primaryAction?.hasHref() == true) || (links?.secondaryAction?.hasHref() == true) ||
                (links?.tertiaryAction?.hasHref() == true)
    }

    /**
     * Method used to tell if the current [CheckinResponse] has an [CheckinApiError] with the [CheckinSeverity.ERROR].
     */
    fun hasErrorSeverity(): Boolean {
        // An empty list cannot hold an ERROR entry, so this returns false without searching.
        if (errorList.isEmpty()) {
            return false
        }
        // Only ERROR severity counts. A list holding just WARNING, ATTENTION or INFORMATIONAL
        // entries returns false, and the search stops at the first ERROR found.
        return errorList.find {
            it.severityLevel == CheckinSeverity.ERROR
        } != null
    }

    /**
     * Updates the reference of the current [CheckinResponse].
     * @param reference : the reference data
     */
    fun updateReference(reference: String?) {
        // Null is accepted and clears the reference. Because reference is open, a subclass that
        // overrides it receives this assignment through its own setter.
        this.reference = reference
    }

}
