/*
 * Holds the reservation status of one assistance option; every field may be null, but statusType
 * has no default, so callers must pass it.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType

@Stable
data class SpecialAssistanceSegmentOptionStatus(
    val code: String? = null,
    val name: String? = null,
    val statusType: ResReservationStatusType?,
    val statusName: String? = null,
)
