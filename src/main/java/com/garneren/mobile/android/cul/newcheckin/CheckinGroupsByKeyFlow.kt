/*
 * Narrows a flow of check-in group maps to the value stored under one key.
 */
package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CheckinGroupsByKeyFlow(
    private val flow: Flow<Map<String, CheckinGroups>>,
    private val key: String
) : Flow<CheckinGroups?> {

    override suspend fun collect(collector: FlowCollector<CheckinGroups?>) {
        // Emits once per upstream map, including null when the key is missing; repeated equal
        // values are not deduplicated.
        flow.collect { map ->
            collector.emit(map[key])
        }
    }
}
