/*
 * emit casts each value and delegates to handleGroups, which can also be called directly with an
 * already-typed CheckinGroups.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector passing each non-null CheckinGroups to the CheckinAdcViewModel.
 */
class GroupsCollector<T>(private val model: CheckinAdcViewModel) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-null value that is not CheckinGroups throws ClassCastException here.
        handleGroups(value as CheckinGroups?)
    }

    suspend fun handleGroups(groups: CheckinGroups?) {
        groups?.let { model.handleCheckinGroups(groups) }
    }
}
