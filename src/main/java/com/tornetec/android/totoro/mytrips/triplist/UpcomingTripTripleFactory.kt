/*
 * Bundles an index, an immutable list of upcoming trip items and an optional user into one Triple,
 * the element type that UpcomingTripsChangeCollector receives.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.session.model.User
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.google.common.collect.ImmutableList

/**
 * Helper class to factor lambda function
 */
internal class UpcomingTripTripleFactory {

    suspend fun createUpcomingTriple(
        i: Int,
        list: ImmutableList<TripListItem.UpcomingTripListItem>,
        user: User?
    ): Triple<Int, ImmutableList<TripListItem.UpcomingTripListItem>, User?> {
        return Triple(i, list, user)
    }
}
