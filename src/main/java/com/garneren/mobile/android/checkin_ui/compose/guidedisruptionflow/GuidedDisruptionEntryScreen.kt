/*
 * Draws the entry screen of the guided disruption flow: a headline, one card per flight, a fixed
 * warning notice and a single action button. The screen never navigates or tracks on its own.
 * Every user action and the screen-view event go out through the one onCallback lambda, so the
 * caller decides what happens next. The app bar and the scrollable column share one scroll state,
 * so the bar can follow how far the content has been scrolled.
 */
package com.garneren.mobile.android.checkin_ui.compose.guidedisruptionflow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.interfaces.GuidedDisruptionCallback
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Holds no state beyond the remembered scroll positions. The cards follow the order of
 * flightListCardData, and an empty list shows no cards, leaving only the headline, the notice and
 * the button.
 */
@Suppress("FunctionNaming")
@Composable
internal fun GuidedDisruptionEntryScreen(
    flightListCardData: List<FlightListCardData>,
    onCallback: (GuidedDisruptionCallback) -> Unit
) {
    // The screen-view event goes through ComposeAnalytics.UserLandsOnScreen rather than being
    // called straight in the composable body, where it would fire again on every recomposition.
    ComposeAnalytics.UserLandsOnScreen {
        onCallback(GuidedDisruptionCallback.SendCancellationEntryScreenView)
    }

    // lazyListState is only handed to the app bar, since this screen has no lazy list of its own.
    // scrollState is given both to the app bar and to the verticalScroll column below, so the two
    // see the same offset.
    val lazyListState = rememberLazyListState()
    val scrollState = rememberScrollState()

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.u4),
                modifier = Modifier.automationTag("guided_disruption_entry_screen_header"),
                lazyListState = lazyListState,
                scrollState = scrollState,
                onNavigationClick = {
                    onCallback(GuidedDisruptionCallback.ExitFlow)
                }
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.surface.primary),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
                horizontalAlignment = Alignment.Start
            ) {
                // Scrollable part above the notification and the bottom action
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = AeroPaddings.padding16)
                        .verticalScroll(state = scrollState),
                    verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The headline scrolls away with the cards because it sits inside the weighted
                    // scroll column.
                    AppText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .automationTag("guided_disruption_entry_screen_headertitle"),
                        text = stringResource(R.string.k4),
                        type = AeroTextType.Headline.MD
                    )
                    // Every card is composed at once inside a plain scrolling Column, not lazily,
                    // so a long list costs more than a LazyColumn would.
                    flightListCardData.forEach { data ->
                        FlightListCard(
                            data = data
                        )
                    }
                }

                // Placed after the weight(1f) column, the notice keeps its own height and stays
                // pinned above the button while the content scrolls. It cannot be dismissed and
                // shows no icon.
                NotificationCard(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding12)
                        .automationTag("guided_disruption_entry_screen_notification"),
                    text = stringResource(R.string.l4),
                    severity = Severity.Warning,
                    isDismissible = false,
                    isIconDisplayed = false
                )

                AppBottomActionWrapperComposable {
                    // Clicking sends Navigation.ToEmailScreen to the caller, which performs the
                    // actual navigation.
                    AppButton(
                        text = stringResource(R.string.j4),
                        modifier = Modifier.automationTag("guided_disruption_entry_screen_cancel_booking_button"),
                        onClick = {
                            onCallback(GuidedDisruptionCallback.Navigation.ToEmailScreen)
                        }
                    )
                }
            }
        }
    )
}
