/*
 * Models one connection of a check-in group: its ordered segment list, itinerary type, and an
 * availability pair whose code alone drives the availability checks.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection

import android.os.Parcelable
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import kotlinx.parcelize.Parcelize

@Parcelize
open class CheckinConnection(
    open var id: String = "",
    open val order: Int = 0,
    open val label: String? = null,
    open var segmentList: List<CheckinSegment> = listOf(),
    open val itineraryType: CheckinItineraryType? = null,
    open val availability: CheckinPair? = null
) : Parcelable {
    /**
     * Both checks compare a literal to availability?.code, so a null availability or code makes
     * each return false rather than throw.
     */
    open fun isCurrentNotAvailable() = "CURRENT_NOT_AVAILABLE" == availability?.code
    open fun isCurrentAvailable() = "CURRENT_AVAILABLE" == availability?.code
    fun isSameDayReturn() = itineraryType == CheckinItineraryType.SAMEDAY_RETURN
}
