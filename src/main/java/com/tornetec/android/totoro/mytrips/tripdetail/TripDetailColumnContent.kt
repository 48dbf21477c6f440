/*
 * Lays out the trip detail body as a full-size tinted column: an optional row of connection tabs
 * sits above a horizontal pager, and tripDetailPageContent builds the pager's pages from the view
 * model, actions, navigation and connection ids. The class holds all of its state and callbacks as
 * constructor arguments. Content reads the two State values during composition, so a change to
 * either one recomposes it. The tab row, the pager and its fling behavior all receive the same
 * PagerState, and every page gets the nested scroll connection.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation
import com.google.common.collect.ImmutableList

@OptIn(ExperimentalFoundationApi::class)
internal class TripDetailColumnContent(
    private val connectionsTabs: State<ImmutableList<TrinityTabData>>,
    private val pagerState: PagerState,
    private val screenHeight: Float,
    private val nestedScrollConnection: NestedScrollConnection,
    private val viewModel: TripDetailViewModel,
    private val actions: TripDetailActions,
    private val navigation: TripDetailNavigation,
    private val connectionIdList: State<ImmutableList<Int>>
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(TrinityTheme.colors.backgroundTinted),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tab row appears only when there are at least two connections; with zero or one
            // connection the pager is shown on its own.
            if (connectionsTabs.value.size > 1) {
                ConnectionsTab(connectionsTabs.value) { pagerState }
            }
            // The pager's height comes straight from screenHeight read as dp, so 800f gives an
            // 800.dp tall pager rather than one that fills the remaining space.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(screenHeight.dp),
                flingBehavior = flingBehavior { pagerState },
                pageNestedScrollConnection = nestedScrollConnection,
                pageContent = tripDetailPageContent(
                    viewModel,
                    actions,
                    navigation,
                    connectionIdList,
                ),
            )
        }
    }
}
