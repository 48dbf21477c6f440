/*
 * Runs the UMNR state refresh and the dangerous goods fetch concurrently on the view model's IO
 * dispatcher. It returns the fetch result.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndCondition
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem
import kotlin.Triple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class UmnrAndDangerousGoodsLoader(
    private val viewModel: CheckinViewModel,
    private val dangerousGoodsUrl: String,
    private val checkinGroups: CheckinGroups?
) {
    /**
     * This is an extension on CoroutineScope, so callers must invoke it inside a scope. Both async
     * children are then tied to that scope's lifetime.
     */
    suspend fun CoroutineScope.load(): Triple<
            List<DangerousGoodsItem>,
            List<CheckinNotification>,
            List<CheckinTermAndCondition>
            > {
        val updateUmnr = async(viewModel.dispatchers.io) {
            UmnrStateRefresher(viewModel).invoke()
        }

        val dgDeferred = async(viewModel.dispatchers.io) {
            DangerousGoodsFetcher(
                viewModel = viewModel,
                dangerousGoodsUrl = dangerousGoodsUrl,
                checkinGroups = checkinGroups
            ).invoke()
        }

        // The refresh is awaited first, so UMNR state is updated before the triple is returned. An
        // exception from the refresh is rethrown here.
        updateUmnr.await()

        return dgDeferred.await()
    }
}
