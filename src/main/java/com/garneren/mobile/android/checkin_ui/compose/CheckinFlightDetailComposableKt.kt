/*
 * Shows check-in flight details either as a tab strip above a horizontal pager, with one page per
 * connection, or as a single details block. Tab titles come from connectionList and page contents
 * come from flightDetailStates. Both are matched by page index, and the page count follows the tab
 * list, so each page reads the detail state at its own position.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.FlightDetailContent
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Renders flight detail content from a list of [FlightDetailsState.Success] states.
 *
 * - **Multi-connection (tabbed)** : when [isTabbed] is true and there are 2+ flight detail states,
 *   displays [TrinityTabs] with one tab per connection using [HorizontalPager].
 *   The tab label shows "departure.code - arrival.code" (e.g. "ORY - CDG").
 * - **Single connection** : when [isTabbed] is false or there are fewer than 2 flight detail states,
 *   renders [FlightDetailContent] of the first state directly with no tab chrome.
 */

@Composable
fun CheckinFlightDetailComposable(
    automationTagPrefix: String,
    flightDetailStates: List<FlightDetailsState.Success>,
    connectionList: List<CheckinConnection>,
    isTabbed: Boolean
) {
    // Tabs appear only when the flag is set and there are at least two detail states, so isTabbed
    // true with a single state falls through to the plain view.
    val hasMultipleConnections = isTabbed && flightDetailStates.size >= 2

    if (hasMultipleConnections) {
        // Keyed on connectionList, so tab titles are rebuilt only when a list that is not equal to
        // the previous one is passed.
        val tabData =
            remember(connectionList) {
                derivedStateOf {
                    connectionList.map { connection ->
                        val departure = connection.segmentList.firstOrNull()?.departure?.code ?: ""
                        // A title uses the first segment's departure and the last segment's
                        // arrival, so ORY→LYS→CDG reads "ORY - CDG". A missing segment or code
                        // leaves that side blank, as in " - CDG".
                        val arrival = connection.segmentList.lastOrNull()?.arrival?.code ?: ""
                        TrinityTabData(title = "$departure - $arrival")
                    }
                }
            }
        // The page count is read from the tab list, so the pager and the tabs have the same
        // length.
        val pagerState = rememberPagerState(pageCount = { tabData.value.size })

        Column(
            modifier =
                Modifier
                    .then(DTFunctionNameModifier("CheckinFlightDetailComposable"))
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tabs and the pager share pagerState, so tapping a tab and swiping pages stay in
            // step.
            TrinityTabs(
                tabs = tabData.value,
                modifier =
                    Modifier
                        .then(DTFunctionNameModifier("CheckinFlightDetailComposable"))
                        .padding(AeroSpacings.spacing16),
                pagerState = pagerState
            )
            // Each page appends its index to the tag prefix, so prefix "chk_" on page 1 gives
            // "chk_1_".
            HorizontalPager(state = pagerState) { page ->
                FlightDetailContent(
                    automationTagPrefix = "${automationTagPrefix}${page}_",
                    flightDetailState = flightDetailStates[page],
                    flightIndex = page
                )
            }
        }
    } else {
        // With an empty state list, the elvis return leaves the composable and nothing is drawn.
        FlightDetailContent(
            automationTagPrefix = automationTagPrefix,
            flightDetailState = flightDetailStates.firstOrNull() ?: return
        )
    }
}
