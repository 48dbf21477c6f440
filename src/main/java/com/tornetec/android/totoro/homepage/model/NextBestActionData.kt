/*
 * Immutable holder tying one required reservation to an optional product class, connection,
 * segment and feedback identifier; no field has a default, so every caller passes all five, using
 * null for whichever parts do not apply.
 */
package com.tornetec.android.totoro.homepage.model

import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

data class NextBestActionData(
    val productClass: ProductClass?,
    val reservation: Reservation,
    val connection: ResConnection?,
    val segment: ResSegment?,
    val nbaFeedbackIdentifier: NbaFeedbackIdentifier?
)
