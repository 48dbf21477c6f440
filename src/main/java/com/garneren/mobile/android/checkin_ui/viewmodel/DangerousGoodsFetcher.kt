/*
 * Gathers the data for the dangerous goods step and returns it as one triple. It holds the items
 * fetched from a URL, plus notifications and terms filtered from the check-in groups.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndCondition
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem
import kotlin.Triple

internal class DangerousGoodsFetcher(
    private val viewModel: CheckinViewModel,
    private val dangerousGoodsUrl: String,
    private val checkinGroups: CheckinGroups?
) {
    suspend operator fun invoke(): Triple<
            List<DangerousGoodsItem>,
            List<CheckinNotification>,
            List<CheckinTermAndCondition>
            > {
        val repository = viewModel.getCheckinFeatureRepository()

        // The two filters below only run after this suspending fetch returns.
        val dgList = repository.getDangerousGoodsFromUrl(dangerousGoodsUrl)

        val notifications = checkinGroups
            ?.notificationList
            ?.filter { "LOCATION_SPECIFIC_TEXT".equals(it.type, ignoreCase = true) }
            ?: emptyList()

        val termsWithoutUrl = checkinGroups
            ?.termsAndConditionsList
            ?.filter { it.dangerousGoodsUrl.isNullOrEmpty() }
            ?: emptyList()

        return Triple(dgList, notifications, termsWithoutUrl)
    }
}
