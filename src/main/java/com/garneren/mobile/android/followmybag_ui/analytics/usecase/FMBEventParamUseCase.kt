/*
 * Turns bag-tracking milestone codes into analytics strings, either one at a time or as a
 * semicolon-joined list.
 */
package com.garneren.mobile.android.followmybag_ui.analytics.usecase

import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode

class FMBEventParamUseCase {

    /**
     * Input order is kept, so [CHECKIN, LOAD] gives "checked_in;on_board".
     */
    fun joinMilestones(milestoneCodeList: List<MilestoneCode>): String = milestoneCodeList.joinToString(";") { mileStoneCode -> getMilestoneValue(mileStoneCode) }

    /**
     * Any code other than these four maps to "OTHER", so new milestone codes need no change here.
     */
    fun getMilestoneValue(milestoneCode: MilestoneCode) = when(milestoneCode) {
        MilestoneCode.CHECKIN -> "checked_in"
        MilestoneCode.TRANSFER -> "transferred"
        MilestoneCode.LOAD -> "on_board"
        MilestoneCode.ARRIVAL -> "arrived"
        else -> "OTHER"
    }



}
