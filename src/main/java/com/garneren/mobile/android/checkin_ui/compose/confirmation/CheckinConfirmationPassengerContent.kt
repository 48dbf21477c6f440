/*
 * Renders the passenger part of the check-in confirmation screen, choosing a layout from the
 * number of segments: nothing for none, a heading with one passenger list for one, and tabs above
 * a horizontal pager for two or more. The segment and passenger counts are held in remembered
 * derived states and read through small helper functions. In the multi-segment case the tab row
 * and the pager are handed the same pager state, and tabs are built in segment order, so tab i and
 * page i refer to the same segment. Each passenger row shows a status-dependent subtitle and, when
 * present, the seat number.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinUiSegment
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityScrollableTabs
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Displays the passenger list of each segment, with one tab per segment when there are several.
 */
@Composable
internal fun CheckinConfirmationPassengerContent(
    segmentList: List<CheckinUiSegment>
) {
    // Keyed on the list size, so this derived state is rebuilt only when the number of segments
    // changes, not when the list contents change.
    val rememberSegmentCount = remember(segmentList.size) { derivedStateOf { segmentCount(segmentList) } }
    // Keyed on the list itself, so the passenger count is rebuilt whenever a list that is not
    // equal to the previous one arrives.
    val rememberPassengerCount = remember(segmentList) { derivedStateOf { countPassengers(segmentList) } }

    when {
        // With an empty segment list nothing is emitted, not even the heading.
        readSegmentCount(rememberSegmentCount) == 0 -> Unit
        readSegmentCount(rememberSegmentCount) == 1 -> {
            Column(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
            ) {
                AppText(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding8),
                    text = pluralStringResource(
                        id = R.plurals.c,
                        count = readPassengerCount(rememberPassengerCount)
                    ),
                    type = AeroTextType.Headline.MD
                )
            }
            // The single list sits outside the padded Column, and pageIndex is fixed at 1, so its
            // automation tag ends in "_1".
            SinglePassengerSeatList(
                passengerList = segmentList.first().passengerList,
                pageIndex = 1
            )
        }

        else -> {
            // The page count lambda reads the derived segment count, so the pager follows it; for
            // example, four segments give pages 0 to 3.
            val pagerState = rememberPagerState(pageCount = { readSegmentCount(rememberSegmentCount) })
            // Tabs are mapped in segment order, which keeps tab positions aligned with pager page
            // indices.
            val tabDataList = segmentList.map { with(CheckinHelper) { it.toTrinityTabData() } }

            Column(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
            ) {
                // Two or three segments use the fixed tab row; four or more fall through to the
                // scrollable variant.
                if (readSegmentCount(rememberSegmentCount) in 2..3) {
                    TrinityTabs(
                        tabs = tabDataList,
                        pagerState = pagerState
                    )
                } else {
                    TrinityScrollableTabs(
                        tabs = tabDataList,
                        pagerState = pagerState
                    )
                }
                AppText(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding16, bottom = AeroPaddings.padding8),
                    text = pluralStringResource(
                        id = R.plurals.c,
                        count = readPassengerCount(rememberPassengerCount)
                    ),
                    type = AeroTextType.Headline.MD
                )
            }
            HorizontalPager(
                state = pagerState
            ) { pageIndex ->
                segmentList.getOrNull(pageIndex)?.passengerList?.let { passengerList ->
                    SinglePassengerSeatList(passengerList = passengerList, pageIndex = pageIndex)
                }
            }
        }
    }
}

private fun segmentCount(
    segmentList: List<CheckinUiSegment>
): Int = segmentList.size

private fun readSegmentCount(
    segmentCount: State<Int>
): Int = segmentCount.value

/**
 * The heading count covers every segment at once, not only the segment on the visible page.
 */
private fun countPassengers(
    segmentList: List<CheckinUiSegment>
): Int = with(CheckinHelper) { segmentList.countNamedPassengers() }

private fun readPassengerCount(
    passengerCount: State<Int>
): Int = passengerCount.value

/**
 * Displays a list of passengers with their check-in status and seat for a given segment.
 */
@Composable
private fun SinglePassengerSeatList(
    passengerList: List<CheckinUiPassenger>,
    pageIndex: Int
) {
    GroupedCardList(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16),
        data = passengerList.map { traveler ->
            val isSeatAvailable = traveler.seatNumber.isNotNullOrEmpty()

            GroupedCardData(
                titleText = traveler.getTitleTextForPax(),
                titleTextColor = TrinityTheme.aeroColors.content.primary,
                subtitleText = traveler.getSubtitleTextForPax(),
                trailingIconResource = null,
                trailingIconColor = TrinityTheme.aeroColors.content.secondary,
                trailingText = traveler.seatNumber.takeIf { isSeatAvailable },
                trailingTextColor = TrinityTheme.aeroColors.content.secondary,
                automationTag = "checkin_confirmation_screen_passenger_list_page_$pageIndex",
                clickCallback = {}
            )
        }
    )
}

@Composable
private fun CheckinUiPassenger.getSubtitleTextForPax(): String? {
    // NOT_CHECKED_IN and NOT_ALLOWED_TO_CHECK_IN share one subtitle and STANDBY has its own; any
    // other status yields null, leaving no subtitle.
    return when (this.checkinStatus) {
        CheckinStatus.NOT_CHECKED_IN, CheckinStatus.NOT_ALLOWED_TO_CHECK_IN -> stringResource(R.string.f0)
        CheckinStatus.STANDBY -> stringResource(R.string.g0)
        else -> null
    }
}

@Composable
private fun CheckinUiPassenger.getTitleTextForPax(): String {
    // When an infant is attached, a resource string is appended to the display name after a single
    // space.
    return if (this.infant != null) {
        "$displayName ${stringResource(R.string.e0)}"
    } else {
        displayName
    }
}
