/*
 * Renders a horizontally scrolling ribbon of lowest-fare date tabs, with optional load-more tabs
 * before and after them. Each new item list re-runs a scroll effect that centers the selected date
 * tab, or the middle item while no date tab has finished loading. The click handlers and that
 * effect share the preventToScroll flag. Tapping a load-more tab sets it, so the ribbon does not
 * jump when extra dates arrive. Tapping a date clears it, so the next list recenters.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.scrollItemToCenter
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

private val edgeSpacing = AeroDimensions.dimension48

/**
 * Used both as the gap between tabs and, in pixels, as the spacing passed to scrollItemToCenter,
 * so the centering offset matches the real layout.
 */
private val itemSpacing = AeroPaddings.padding4

@Composable
internal fun FlightListRibbon(
    items: List<LowestFareItem> = emptyList(),
    onDateSelected: (LowestFareItem.LowestFareTab) -> Unit,
    onMoreDateSelected: (LowestFareItem.LoadMoreDatesTab) -> Unit
) {
    val listState = rememberLazyListState()
    val localDensity = LocalDensity.current
    // Not keyed on items, so the flag survives list updates until the next tab click changes it.
    var preventToScroll by remember { mutableStateOf(false) }

    // Keyed on items so it is rebuilt for each new list. It is true when there are no date tabs at
    // all (only load-more tabs) or every date tab has type LOADING.
    val allIsLoading by remember(items) {
        derivedStateOf {
            items.filterIsInstance<LowestFareItem.LowestFareTab>().let {
                it.isEmpty() || it.all { tab -> tab.tabType == LowestFareItem.LowestFareTab.TabType.LOADING }
            }
        }
    }

    // Centers the selected date, or the middle item while every tab is still loading
    LaunchedEffect(items) {
        // While the flag is set after a load-more click, new items leave the scroll position where
        // the user put it.
        if (!preventToScroll && items.isNotEmpty()) {
            // With five items all loading, the target is 5 / 2 = 2. With finished tabs but none
            // selected, indexOfFirst gives -1, which the next step raises to 0.
            val listIndex = if (!allIsLoading) {
                items.indexOfFirst {
                    it is LowestFareItem.LowestFareTab && it.selected
                }
            } else items.size / 2
            // Converts the dp spacing to pixels with the current screen density.
            listState.scrollItemToCenter(listIndex.coerceAtLeast(0), localDensity.run { itemSpacing.roundToPx() })
        }
    }

    if (items.isNotEmptyCollection()) {
        LazyRow(
            modifier = Modifier
                .then(DTFunctionNameModifier("FlightListRibbon"))
                .automationTag("flight_list_screen_ribbon__wrapper")
                .background(TrinityTheme.aeroColors.background.surface)
                .wrapContentHeight()
                .padding(bottom = AeroPaddings.padding24),
            state = listState,
            contentPadding = PaddingValues(
                horizontal = AeroPaddings.padding16
            ),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keys are the tab date or a fixed word for each load-more kind. Dates must be
            // distinct and each load-more kind may appear at most once, because LazyRow rejects
            // duplicate keys. Stable keys let animateItem and listState follow tabs as dates are
            // added.
            items(
                items,
                key = {
                    when (it) {
                        is LowestFareItem.LowestFareTab -> it.date.toString()
                        is LowestFareItem.LoadMoreDatesTab.After -> "after"
                        is LowestFareItem.LoadMoreDatesTab.Before -> "before"
                    }
                }
            ) {
                Box(contentAlignment = Alignment.Center, modifier = Modifier.animateItem()) {
                    when (it) {
                        is LowestFareItem.LowestFareTab ->
                            FlightListRibbonInfoTab(
                                item = it,
                                onClicked = {
                                    preventToScroll = false
                                    onDateSelected(it)
                                }
                            )

                        is LowestFareItem.LoadMoreDatesTab.Before -> {
                            // Load-more tabs are not drawn or clickable while every date tab is
                            // still loading.
                            if (!allIsLoading) {
                                FlightListRibbonMoreTab(
                                    isBefore = true,
                                    onClicked = {
                                        preventToScroll = true
                                        onMoreDateSelected(it)
                                    })
                            }
                        }

                        is LowestFareItem.LoadMoreDatesTab.After -> {
                            if (!allIsLoading) {
                                FlightListRibbonMoreTab(
                                    isBefore = false,
                                    onClicked = {
                                        preventToScroll = true
                                        onMoreDateSelected(it)
                                    })
                            }
                        }
                    }
                }
            }
        }
    }
}
