/*
 * Shows the extra alerts of one trip connection in a scrolling list. The connections flow is
 * collected with lifecycle awareness, and the alert list for the matching connection is derived
 * from it. Each alert is rendered as a ConnectionAlert under an app bar. Whenever the derived list
 * changes, it is reported for tracking, and the screen navigates back once the list is empty.
 */
package com.tornetec.android.totoro.mytrips.extraalerts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.composables.ConnectionAlert
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

@Composable
fun ExtraAlertsScreen(
    viewModel: TripDetailViewModel,
    actions: TripDetailActions?,
    connectionId: Int,
    onBackClick: () -> Unit
) {
    // One list state is shared by the app bar and the LazyColumn, so the bar can follow the list's
    // scroll position.
    val listState = rememberLazyListState()
    val connections by viewModel.connections.collectAsStateWithLifecycle()
    // Extra alerts of the first ExtraAlerts item of the matching connection, or an empty list
    val alertsState = remember {
        // Reading the delegated connections inside derivedStateOf makes it re-run when the
        // collected state changes. Readers recompose only when the resulting list is not equal to
        // the previous one.
        derivedStateOf {
            connections.firstOrNull { it.connectionId == connectionId }
                ?.dataList?.filterIsInstance<ConnectionItem.ExtraAlerts>()?.firstOrNull()?.extraAlerts.orEmpty()
        }
    }
    val alerts by alertsState

    // Keyed on the list, so tracking runs once per distinct alert list, including the first
    // composition.
    LaunchedEffect(alerts) {
        viewModel.trackAlerts(alerts)

        // Nothing left to show: leave the screen
        if (alerts.isEmpty()) {
            onBackClick()
        }
    }

    AppScaffold(topBar = {
        TrinityAppBar(
            title = stringResource(id = R.string.mytrip_details_notification_title),
            onNavigationClick = onBackClick,
            lazyListState = listState
        )
    }) {
        LazyColumn(
            state = listState,
            verticalArrangement = Arrangement.spacedBy(space = AeroPaddings.padding12),
            contentPadding = PaddingValues(all = AeroPaddings.padding16)
        ) {
            items(
                items = alerts,
                itemContent = {
                    ConnectionAlert(data = it, actions = actions, onAlertToggled = { type, clicked -> if (clicked) viewModel.trackAlertAction(type, false) })
                }
            )
        }
    }
}
