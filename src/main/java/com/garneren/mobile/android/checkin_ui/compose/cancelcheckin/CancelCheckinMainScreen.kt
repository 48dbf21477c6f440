/*
 * Shows the cancel-check-in summary screen and starts the cancellation when it first appears. A
 * keyed LaunchedEffect makes the view model load the flight cards and passenger data, set its
 * completion flag, and record the submission, and it skips all three once the flag is set. The
 * screen reads the view model's UI state to decide whether to offer a change-flight link and
 * whether to list every flight card or only the first. One scroll state is shared between the
 * scrolling content column and the top app bar. Navigation is handled by the caller through three
 * callbacks: change flight, continue, and close.
 */
package com.garneren.mobile.android.checkin_ui.compose.cancelcheckin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isFirstConnectionActive
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.viewmodel.CancelCheckinViewModel
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

/**
 * This composable function displays the main screen of the cancel check-in process.
 *
 * @param viewModel ViewModel in which we will store the data displayed by the composable
 */
@Composable
fun CancelCheckinMainScreen(
    viewModel: CancelCheckinViewModel,
    onFlightButtonClicked: () -> Unit,
    onContinueButtonClicked: () -> Unit,
    onBackPress: () -> Unit
) {
    // The same scroll state drives the content column's verticalScroll and is passed to
    // TrinityAppBar, so the bar can react to how far the content has scrolled.
    val scrollState = rememberScrollState()
    // The UI state is read again on every recomposition, and all conditions below take their
    // values from this snapshot.
    val uiState = viewModel.getUiState()
    // The flag is captured at composition time and used only as the effect key. A change in the
    // flag relaunches the effect, and the check inside then reads the current value.
    val isCancelCompleted = viewModel.cancelCompleted

    // Runs the cancellation only while it has not been completed yet
    LaunchedEffect(isCancelCompleted) {
        // Reading the view model's flag here, not the captured key, means a relaunch after
        // markCancelCompleted does nothing. Setup and tracking therefore run at most once per view
        // model instance.
        if (!viewModel.cancelCompleted) {
            // Setup is called before the flag is set. If setup throws, the flag stays false and
            // tracking is never reached.
            viewModel.setupFlightListCardsAndPaxData()
            viewModel.markCancelCompleted()
            // Tracking runs only after setup has returned, so a failed setup records no
            // submission.
            viewModel.trackCancelSubmitted()
        }
    }

    // This is recomputed only when checkinGroup changes. A change in the size of
    // flightListCardDataList alone keeps the previously remembered value.
    val isChangeFlightAllowed = remember(uiState.checkinGroup) {
        mutableStateOf(
            uiState.checkinGroup?.let {
                // Change flight needs an active first connection and more than one card. For
                // example, an active first connection with 2 cards gives true, with 1 card gives
                // false, and a null checkinGroup gives false.
                it.isFirstConnectionActive && uiState.flightListCardDataList.size > 1
            } ?: false
        )
    }

    // The continue button is placed in the scaffold's bottom bar, outside the scrolling column, so
    // it stays visible however far the content scrolls.
    AppScaffold(topBar = {
        TrinityAppBar(
            title = stringResource(id = R.string.cancel_checkin_title),
            modifier = Modifier
                .testTag("cancel_checkin_main_screen_header"),
            navigationIcon = TopNavigationEnum.CLOSE,
            onNavigationClick = onBackPress,
            scrollState = scrollState
        )
    }, content = {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.surface),
            content = {
                Column(modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(AeroPaddings.padding16)) {
                    AppText(
                        modifier = Modifier
                            .padding(bottom = AeroPaddings.padding16)
                            .testTag("cancel_checkin_main_screen_header_text"),
                        type = AeroTextType.Headline.MD,
                        text = stringResource(id = R.string.cancel_checkin_header)
                    )

                    // The section title and the optional change-flight link sit side by side,
                    // centred vertically in one row.
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AppText(
                            modifier = Modifier
                                .padding(vertical = AeroPaddings.padding16)
                                .testTag("cancel_checkin_main_screen_flight_card_title"),
                            text = stringResource(id = R.string.cancel_checkin_flights_title),
                            type = AeroTextType.Body.XL.Medium
                        )

                        // The link is shown only when the remembered flag is true, so it follows
                        // the rule computed above.
                        if (isChangeFlightAllowed.value) {
                            // Padding comes before clickable in the modifier chain. The padding
                            // therefore lies outside the tappable area, and only the text itself
                            // calls onFlightButtonClicked.
                            AppText(
                                modifier = Modifier
                                    .padding(
                                        top = AeroPaddings.padding16,
                                        bottom = AeroPaddings.padding16,
                                        start = AeroPaddings.padding16
                                    )
                                    .clickable { onFlightButtonClicked() }
                                    .testTag("cancel_checkin_main_screen_flight_card_change_button"),
                                type = AeroTextType.Body.MD.Medium,
                                text = stringResource(id = R.string.cancel_checkin_change_flight),
                                color = TrinityTheme.aeroColors.text.link
                            )
                        }
                    }

                    // When every connection is selected, all cards are listed. Otherwise only the
                    // first one is shown, so with 3 cards and allConnectionsSelected false, a
                    // single card appears.
                    if (uiState.allConnectionsSelected) {
                        uiState.flightListCardDataList.forEach { flightListCardData ->
                            FlightListCard(
                                data = flightListCardData,
                            )
                            // Each card is followed by a 20-unit gap, so the last card also leaves
                            // space above the warning.
                            Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
                        }
                    } else {
                        // If the list is empty, firstOrNull returns null, and neither a card nor
                        // its spacer is drawn.
                        uiState.flightListCardDataList.firstOrNull()?.let {
                            FlightListCard(
                                data = it,
                            )
                            Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
                        }
                    }

                    // The warning cannot be dismissed, so it stays on screen for as long as the
                    // user is on this screen.
                    NotificationCard(
                        severity = Severity.Warning,
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding8)
                            .testTag("cancel_checkin_main_screen_notification"),
                        text = stringResource(id = R.string.cancel_checkin_warning),
                        isDismissible = false
                    )

                    // This gap separates the warning from the secondary bottom text beneath it.
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

                    // The test tag comes before the padding, so the tagged node's bounds include
                    // the bottom padding.
                    AppText(
                        modifier = Modifier
                            .testTag("cancel_checkin_main_screen_bottom_text")
                            .padding(bottom = AeroPaddings.padding16),
                        text = stringResource(id = R.string.cancel_checkin_bottom_text),
                        type = AeroTextType.Label.MD.Regular,
                        color = TrinityTheme.aeroColors.text.secondary
                    )
                }
            })
    }, bottomBar = {
        AppBottomActionWrapperComposable(
            content = {
                AppButton(
                    onClick = onContinueButtonClicked,
                    modifier = Modifier
                        .testTag("cancel_checkin_main_screen_continue_button"),
                    text = stringResource(id = R.string.cancel_checkin_continue)
                )
            }
        )
    })
}
