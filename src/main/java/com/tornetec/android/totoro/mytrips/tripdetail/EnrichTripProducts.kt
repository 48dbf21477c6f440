/*
 * Returns a cold flow that builds and emits one list of all EnrichTrip items each time it is
 * collected.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.flow

fun enrichTripProducts(dataList: ImmutableList<ConnectionData>) =
    flow<List<ConnectionItem.EnrichTrip>> {
        // If no connection holds an EnrichTrip item, the flow still emits an empty list.
        emit(dataList.flatMap { it.dataList }
            .filterIsInstance<ConnectionItem.EnrichTrip>())
    }
