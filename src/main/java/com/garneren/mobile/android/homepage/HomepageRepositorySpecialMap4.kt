/*
 * Turns a flow of booking result steps into a flow of booleans, true only for Start steps. Each
 * collection reads upstream through a new HomepageRepositorySpecialMap4Collector.
 */
package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("SpellCheckingInspection")
class HomepageRepositorySpecialMap4(
    private val flow: Flow<ManageMyBookingResultStep>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(HomepageRepositorySpecialMap4Collector(collector))
    }
}
