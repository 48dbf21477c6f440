/*
 * Holds an expanded flag plus an optional loyalty program and an optional loyalty number.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import com.garneren.mobile.android.travelapi.reservation.internal.model.FrequentFlyerProgram

data class FrequentFlyerData(
    val expanded: Boolean,
    val loyaltyProgram: FrequentFlyerProgram?,
    val loyaltyNumber: String?
)
