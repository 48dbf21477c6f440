/*
 * Tells the bag-tracking feature which milestones to use: transfer, check-in, load and arrival,
 * returned in that order as a fresh list on each call.
 */
package com.tornetec.android.totoro.di

import com.garneren.mobile.android.travelapi.bagtracking.entity.IBagConfigProvider
import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode

class BagConfigProviderImpl : IBagConfigProvider {
    override fun getMilestoneCodes(): List<MilestoneCode> {
        return listOf(
            MilestoneCode.TRANSFER,
            MilestoneCode.CHECKIN,
            MilestoneCode.LOAD,
            MilestoneCode.ARRIVAL
        )
    }
}
