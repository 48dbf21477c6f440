/*
 * Chooses which of the two trip lists is meant: upcoming or past.
 */
package com.tornetec.android.totoro.mytrips.triplist.data

enum class TripListStatus {
    UPCOMING,
    PAST
}
