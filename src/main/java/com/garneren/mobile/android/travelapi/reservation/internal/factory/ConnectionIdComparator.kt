package com.garneren.mobile.android.travelapi.reservation.internal.factory

import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection

/**
 * Comparator for comparing two [ResConnection] based on their connection ID (ascending)
 */
internal class ConnectionIdComparator<T> : Comparator<ResConnection> {
    /**
     * compareValues ranks null lowest, so any null connection ID sorts before all others.
     */
    override fun compare(a: ResConnection, b: ResConnection): Int = compareValues(a.position, b.position)
}
