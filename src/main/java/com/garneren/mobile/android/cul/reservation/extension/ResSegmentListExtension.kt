/*
 * Drops flown segments and keeps the order of the rest; an empty input gives an empty list.
 */
package com.garneren.mobile.android.cul.reservation.extension

import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment

fun List<ResSegment>.filterActiveSegments(): List<ResSegment> {
    return filterNot { segment -> segment.isFlown() }
}
