/*
 * Adapts a Flow of Cursors into a Flow of Ints: collecting it wraps the downstream collector in
 * DefaultEventDaoImplUpdatePercentageCollector. As a result, every cursor the source emits
 * triggers one modules rewrite for the campaign and one emitted count.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultEventDaoImplUpdatePercentageMap(
    private val flow: Flow<Cursor>,
    private val impl: DefaultEventDaoImpl,
    private val campaignId: String,
    private val dicePercentage: Int
) : Flow<Int> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(DefaultEventDaoImplUpdatePercentageCollector(collector, impl, campaignId, dicePercentage))
    }
}
