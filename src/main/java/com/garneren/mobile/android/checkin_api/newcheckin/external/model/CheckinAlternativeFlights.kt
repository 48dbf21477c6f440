/*
 * Holds a check-in response that lists alternative connections and notifications, and overrides
 * the links and error list declared by CheckinResponse.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.links.CheckinGroupsLinks
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification

import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a bare instance has empty lists and null links. Its errorList can
 * be passed to containsRebookingInProgress, which returns true when any error's name is
 * REBOOKING_STILL_IN_PROGRESS.
 */
@Parcelize
data class CheckinAlternativeFlights(
    /** Alternative flight list */
    val connectionList: List<CheckinConnectionWithAlternative> = emptyList(),

    /** Notification list */
    val notificationList: List<CheckinNotification> = emptyList(),

    /* Links list */
    override val links: CheckinGroupsLinks? = null,

    /* Error list */
    override val errorList: List<CheckinApiError> = emptyList()
) : CheckinResponse()
