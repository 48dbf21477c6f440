/*
 * Holds one booking's check-in state as returned by the check-in API: the selected and rejected
 * passengers, connections, terms, prompt questions, redirect links, notifications and errors.
 * Nearly everything is fixed at construction. The only state that can change afterwards is
 * train9BRedirectLink and the private checkinLinks, which setCheckinLinkUrl replaces and the
 * overridden links property exposes. Private flags are read through is-prefixed getters. The
 * hand-written equals, hashCode and toString cover all seventeen constructor properties, so two
 * instances compare like data-class values.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLinks
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.links.CheckinGroupsLinks
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndCondition
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinResponse

class CheckinGroups(
    val bookingCode: String,
    val remainingWaitTime: String? = null,
    val selectedPassengerList: List<CheckinPassenger> = emptyList(),
    private val rejectedPassengerList: List<CheckinPassenger> = emptyList(),
    val connectionList: List<CheckinConnection> = emptyList(),
    val termsAndConditionsList: List<CheckinTermAndCondition> = emptyList(),
    val promptQuestionList: List<CheckinPromptQuestion> = emptyList(),
    private val allowanceSharingAllowed: Boolean = false,
    val checkinRedirectLinks: CheckinRedirectLinks? = null,
    private val thirdPartyRedirectLink: CheckinLink? = null,
    var train9BRedirectLink: CheckinRedirectLink? = null,
    private val unpaidExcessBaggagePresent: Boolean = false,
    val notificationList: List<CheckinNotification> = emptyList(),
    private var checkinLinks: CheckinGroupsLinks? = null,
    override val errorList: List<CheckinApiError> = emptyList(),
    private val checkedInBaggageFullyAccepted: Boolean = false,
    val hasPendingCheckin: Boolean = false, // True if there is one or more pending check-in
) : CheckinResponse() {
    /**
     * Serves the private checkinLinks so the links can be swapped through setCheckinLinkUrl. It is
     * null unless the constructor or that method supplied a value.
     */
    override val links: CheckinGroupsLinks?
        get() = checkinLinks

    /** Points the check-in of these groups at another link (the go-show flight's check-in). */
    fun setCheckinLinkUrl(url: String) {
        // When no links exist yet, this starts from a default CheckinGroupsLinks. copy then
        // replaces only checkinLink, so the other links already held are kept. Example: with
        // checkinLinks null and url "u", the result is a default links object whose checkinLink is
        // CheckinLink("u").
        checkinLinks = (checkinLinks ?: CheckinGroupsLinks()).copy(checkinLink = CheckinLink(url))
    }

    /**
     * These private constructor flags are exposed read-only under is-prefixed names, and each
     * getter just returns the stored value. Nothing in this class changes them after construction.
     */
    val isCheckedInBaggageFullyAccepted: Boolean
        get() = checkedInBaggageFullyAccepted

    val isAllowanceSharingAllowed: Boolean
        get() = allowanceSharingAllowed

    val isUnpaidExcessBaggagePresent: Boolean
        get() = unpaidExcessBaggagePresent

    /**
     * Returns the same list as the overridden errorList under a second name.
     */
    val errors: List<CheckinApiError>
        get() = errorList

    /**
     * Every constructor property takes part, including the private ones, which are readable on
     * other because it is the same class. The mutable checkinLinks and train9BRedirectLink are
     * compared too, so the result can change after setCheckinLinkUrl or an assignment to
     * train9BRedirectLink.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckinGroups) return false

        if (bookingCode != other.bookingCode) return false
        if (remainingWaitTime != other.remainingWaitTime) return false
        if (selectedPassengerList != other.selectedPassengerList) return false
        if (rejectedPassengerList != other.rejectedPassengerList) return false
        if (connectionList != other.connectionList) return false
        if (termsAndConditionsList != other.termsAndConditionsList) return false
        if (promptQuestionList != other.promptQuestionList) return false
        if (allowanceSharingAllowed != other.allowanceSharingAllowed) return false
        if (checkinRedirectLinks != other.checkinRedirectLinks) return false
        if (thirdPartyRedirectLink != other.thirdPartyRedirectLink) return false
        if (train9BRedirectLink != other.train9BRedirectLink) return false
        if (unpaidExcessBaggagePresent != other.unpaidExcessBaggagePresent) return false
        if (notificationList != other.notificationList) return false
        if (checkinLinks != other.checkinLinks) return false
        if (errorList != other.errorList) return false
        if (checkedInBaggageFullyAccepted != other.checkedInBaggageFullyAccepted) return false
        if (hasPendingCheckin != other.hasPendingCheckin) return false

        return true
    }

    /**
     * Folds the same seventeen properties that equals compares, in the same order, as result = 31
     * * result + hash. A null property adds 0, so equal instances always give equal hashes.
     * Because the mutable fields are included, the hash changes after setCheckinLinkUrl. An
     * instance used as a key in a hash set or map must not be changed while it is stored there.
     */
    override fun hashCode(): Int {
        var result = bookingCode.hashCode()
        result = 31 * result + (remainingWaitTime?.hashCode() ?: 0)
        result = 31 * result + selectedPassengerList.hashCode()
        result = 31 * result + rejectedPassengerList.hashCode()
        result = 31 * result + connectionList.hashCode()
        result = 31 * result + termsAndConditionsList.hashCode()
        result = 31 * result + promptQuestionList.hashCode()
        result = 31 * result + allowanceSharingAllowed.hashCode()
        result = 31 * result + (checkinRedirectLinks?.hashCode() ?: 0)
        result = 31 * result + (thirdPartyRedirectLink?.hashCode() ?: 0)
        result = 31 * result + (train9BRedirectLink?.hashCode() ?: 0)
        result = 31 * result + unpaidExcessBaggagePresent.hashCode()
        result = 31 * result + notificationList.hashCode()
        result = 31 * result + (checkinLinks?.hashCode() ?: 0)
        result = 31 * result + errorList.hashCode()
        result = 31 * result + checkedInBaggageFullyAccepted.hashCode()
        result = 31 * result + hasPendingCheckin.hashCode()
        return result
    }

    /**
     * Prints every property, private ones included. The label for checkedInBaggageFullyAccepted is
     * written as isCheckedInBaggageFullyAccepted, so the printed names do not all match the field
     * names.
     */
    override fun toString(): String = "CheckinGroups(" +
            "bookingCode=$bookingCode," +
            " remainingWaitTime=$remainingWaitTime," +
            " selectedPassengerList=$selectedPassengerList," +
            " rejectedPassengerList=$rejectedPassengerList," +
            " connectionList=$connectionList," +
            " termsAndConditionsList=$termsAndConditionsList," +
            " promptQuestionList=$promptQuestionList," +
            " allowanceSharingAllowed=$allowanceSharingAllowed," +
            " checkinRedirectLinks=$checkinRedirectLinks," +
            " thirdPartyRedirectLink=$thirdPartyRedirectLink," +
            " train9BRedirectLink=$train9BRedirectLink," +
            " unpaidExcessBaggagePresent=$unpaidExcessBaggagePresent," +
            " notificationList=$notificationList," +
            " checkinLinks=$checkinLinks," +
            " errorList=$errorList," +
            " isCheckedInBaggageFullyAccepted=$checkedInBaggageFullyAccepted," +
            " hasPendingCheckin=$hasPendingCheckin" +
            ")"
}
