package com.garneren.mobile.android.bookingflow_ui.common.extension

import kotlin.comparisons.compareValues

/**
 * A [Comparator] ordering [Pair] instances by their first (integer) component.
 */
class FlightsOnTimeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val (aPercentage, _) = a as Pair<Int, *>
        val (bPercentage, _) = b as Pair<Int, *>
        return compareValues(aPercentage, bPercentage)
    }
}
