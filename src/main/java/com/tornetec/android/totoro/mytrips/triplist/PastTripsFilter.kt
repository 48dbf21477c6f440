/*
 * Drops every past-trip item whose booking code matches, returning an immutable copy; an empty
 * input gives an empty list.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.google.common.collect.ImmutableList

fun List<TripListItem.PastTripListItem>.filterOutBookingCode(bookingCode: String):
        ImmutableList<TripListItem.PastTripListItem> =
    ImmutableList.copyOf(this.filterNot { it.bookingCode == bookingCode })
