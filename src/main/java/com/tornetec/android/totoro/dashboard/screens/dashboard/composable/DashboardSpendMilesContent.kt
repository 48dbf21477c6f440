/*
 * Renders the dashboard's secondary card list from the view model's otherCardItems flow, showing
 * DashboardEmptyContent while that list is empty and a padded, evenly spaced LazyColumn of cards
 * otherwise. Each card's click is passed to the listener method that matches its card type. One
 * list state is shared by the separator and the LazyColumn, so the separator sees the same scroll
 * position that the list drives.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparator
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.dashboard.screens.dashboard.DashboardViewModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.DashboardGenericCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem

@Composable
fun DashboardSpendMilesContent(
    dashboardViewModel: DashboardViewModel,
    dashboardListener: IDashboardListener,
) {
    // Collection runs only while the lifecycle is at least STARTED, and the emptyList() initial
    // value means the first frame shows the empty content until the flow emits.
    val cardItems by dashboardViewModel.otherCardItems.collectAsStateWithLifecycle(emptyList())
    // Remembered across recompositions so scroll position persists, and passed to both the
    // separator and the LazyColumn.
    val lazyListState = rememberLazyListState()

    Column {
        TrinityDynamicSeparator(
            lazyListState = lazyListState
        )

        if (cardItems.isEmpty()) {
            DashboardEmptyContent()
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(
                    start = AeroPaddings.padding16,
                    end = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding16
                ),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing24),
            ) {
                // Keys must be unique or LazyColumn throws, so cardId must differ per card; stable
                // keys also let animateItem animate reorders instead of redrawing by position.
                items(
                    items = cardItems,
                    key = { it.cardId },
                ) { item ->
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .animateItem()
                    ) {
                        // Only the two matched subtypes draw a card; any other item leaves an
                        // empty Box that still takes a list slot and its 24 spacing.
                        when (item) {
                            is DashboardCardItem.RewardTickets -> {
                                DashboardGenericCard(
                                    item = item,
                                    onClick = dashboardListener::onRewardCardClick
                                )
                            }

                            is DashboardCardItem.FlyingBlueStore -> {
                                DashboardGenericCard(
                                    item = item,
                                    onClick = dashboardListener::onFlyingBlueStoreClick
                                )
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
