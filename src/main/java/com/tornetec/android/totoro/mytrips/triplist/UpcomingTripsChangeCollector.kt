/*
 * Collects index, upcoming-trip list and user triples and, whenever the view model decides a login
 * prompt should be shown for them, asks it to refresh its Optimizely variation.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.session.model.User
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class to handle upcoming trips changes
 */
internal class UpcomingTripsChangeCollector(private val viewModel: TripListViewModel) : FlowCollector<Triple<Int, ImmutableList<TripListItem.UpcomingTripListItem>, User?>> {

    /**
     * Each emitted triple is handled at once, so a flow collected into this object runs the check
     * once per value.
     */
    override suspend fun emit(value: Triple<Int, ImmutableList<TripListItem.UpcomingTripListItem>, User?>) {
        onUpcomingTripsChanged(value)
    }

    suspend fun onUpcomingTripsChanged(triple: Triple<Int, ImmutableList<TripListItem.UpcomingTripListItem>, User?>) {
        val (i, list, user) = triple
        if (viewModel.shouldDisplayLoginPrompt(i, list, user)) {
            viewModel.refreshOptimizelyVariation()
        }
    }
}
