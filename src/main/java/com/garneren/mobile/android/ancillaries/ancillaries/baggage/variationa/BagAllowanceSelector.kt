/*
 * Returns the first allowance whose connection id is in the given list, or null if none match; a
 * null list matches nothing.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagAllowance

suspend fun List<BagAllowance>.pickBagAllowance(
    paxList: List<String>?,
): BagAllowance? {
    val actualList = paxList ?: emptyList()
    firstOrNull {
        it.connectionId in actualList
    }.let {
        return it
    }
}
