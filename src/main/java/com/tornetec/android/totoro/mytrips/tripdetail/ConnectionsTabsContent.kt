/*
 * Lays out the connection tabs in a top-aligned column with a fixed-height spacer below them. The
 * tab list is read from a State when the composable is invoked. The PagerState is handed on to
 * ConnectionsTab, so the tabs and the pager that shows the connections share one page position.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.google.common.collect.ImmutableList

@OptIn(ExperimentalFoundationApi::class)
internal class ConnectionsTabsContent(
    private val connectionsTabs: State<ImmutableList<TrinityTabData>>,
    private val pagerState: PagerState
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading connectionsTabs.value during composition subscribes this call to the State,
            // so a new tab list recomposes the column; the pager reaches ConnectionsTab through a
            // lambda that returns the same PagerState each time.
            ConnectionsTab(connectionsTabs.value) { pagerState }
            // Leaves a gap of the extra-small asset size below the tabs.
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        }
    }
}
