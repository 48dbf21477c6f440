package com.garneren.mobile.android.checkin_ui.compose.goshow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.checkin_ui.compose.ShowDateTabs
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.shimmer.FlightListShimmerCard

internal object ComposableSingletonsGoShowAlternativeFlightListScreenKt {
    /**
     * Stored once, so every call to getDateTabsShimmerItem returns this same lambda instance.
     */
    private val dateTabsShimmerLambda: @Composable LazyItemScope.() -> Unit = {
        ShowDateTabs(true)
    }

    /**
     * The Int item index is ignored, so every placeholder row draws the same
     * FlightListShimmerCard.
     */
    private val flightListShimmerLambda: @Composable LazyItemScope.(Int) -> Unit = {
        FlightListShimmerCard()
    }

    /**
     * Retrieves the Lambda function used to build the 'item' content.
     *
     * @return The Lambda function representing the 'item' content.
     *
     */
    public fun getDateTabsShimmerItem(): @Composable LazyItemScope.() -> Unit = dateTabsShimmerLambda

    /**
     * Retrieves the Lambda function used to build the 'items' content for the list of items.
     *
     * @return The Lambda function representing the 'items' content.
     *
     */
    public fun getFlightListShimmerItems(): @Composable LazyItemScope.(Int) -> Unit = flightListShimmerLambda
}
