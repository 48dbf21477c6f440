/*
 * Converts a lowest-fare date window for one connection into the tab action to dispatch. The type
 * picks whether tabs are built fresh around middleDate, extended backwards to lowerBound or
 * extended forwards to upperBound. For prepend and append, middleDate serves as the start date.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.util.LowestFareUtil

/**
 * The when is exhaustive over Type, so adding a Type value needs a new branch here.
 */
internal fun LowestFareDateInformation.toUpdateTabsAction(index: Int): BookingFlowAction.UpdateTabsForConnectionAction = when(type) {
    LowestFareDateInformation.Type.INITIAL -> {
        val (tabIds, toDateFareMap, dateToIndex) = LowestFareUtil.createDateTabs(
            middleDate = middleDate,
            lowerBound = lowerBound,
            upperBound = upperBound
        )
        BookingFlowAction.UpdateTabsForConnectionAction.InitialTabsAction(
            index,
            tabIds,
            toDateFareMap,
            dateToIndex
        )
    }

    LowestFareDateInformation.Type.PREPEND -> {
        val (prependedTabIds, prependedFareMap) = LowestFareUtil.createTabsToLowerBound(
            startDate = middleDate,
            lowerBound = lowerBound
        )
        // Prepend and append actions take the fare map before the tab ids, the reverse of
        // InitialTabsAction's order.
        BookingFlowAction.UpdateTabsForConnectionAction.PrependTabsAction(
            index,
            prependedFareMap, prependedTabIds
        )
    }

    LowestFareDateInformation.Type.APPEND -> {
        val (appendedTabIds, appendedPriceMap) = LowestFareUtil.createTabsFromStart(
            startDate = middleDate,
            upperBound = upperBound
        )

        BookingFlowAction.UpdateTabsForConnectionAction.AppendTabsAction(
            index,
            appendedPriceMap,
            appendedTabIds
        )
    }
}
