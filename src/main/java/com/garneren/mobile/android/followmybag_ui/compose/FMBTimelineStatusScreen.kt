/*
 * Renders the baggage timeline status screen from the view model's UI state.
 * FMBTimelineStatusScreen collects that state and draws content only when it is Success. The
 * content is a scrolling column with three parts: a clickable status card that lists timeline
 * sections, a card that copies the selected bag's tag number, and a last-updated label. The screen
 * creates one SnackbarHostState and hands it to both the scaffold and the copy card, so the copy
 * confirmation appears in the scaffold's snackbar host.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.model.FMBDataUI
import com.garneren.mobile.android.followmybag_ui.state.FMBUiState
import com.garneren.mobile.android.followmybag_ui.viewmodel.FMBViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

import kotlinx.coroutines.launch

/**
 * Main scaffold for the Timeline Status screen.
 *
 * Displays baggage tracking data in a timeline format with sections showing
 * baggage status details, last updated time, and copy tag number functionality.
 *
 * @param viewModel The [FMBViewModel] managing the screen state.
 */
@Composable
internal fun FMBTimelineStatusScreen(viewModel: FMBViewModel) {
    // The view model's trackMoreInfoClick is passed as the landing callback to
    // ComposeAnalytics.UserLandsOnScreen.
    ComposeAnalytics.UserLandsOnScreen { viewModel.trackMoreInfoClick() }
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // flow is not read while the screen is in the background.
    val screenState = viewModel.uiStateFlow.collectAsStateWithLifecycle()

    // Every state other than Success maps to null. The scaffold and padded column still render in
    // that case, but the let block below adds no children, so the screen stays blank.
    val fmbData = when (val state = screenState.value) {
        is FMBUiState.Success -> state.fmbData
        else -> null
    }

    // remember keeps the same host across recompositions. A fresh host on each recomposition would
    // lose a snackbar that is currently showing.
    val snackBarState = remember { SnackbarHostState() }

    AppScaffold(
        snackbarHost = {
            AppSnackbarHost(hostState = snackBarState)
        },
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .padding(bottom = AeroPaddings.padding16)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            horizontalAlignment = Alignment.Start
        ) {
            fmbData?.let { bagData ->
                Spacer(modifier = Modifier.height(AeroPaddings.padding2))
                BagStatusView(fmbData = bagData, onClick = viewModel::trackMilestoneClick)
                // With no selected bag the tag falls back to an empty string, so the card shows no
                // number and a copy writes an empty string to the clipboard.
                BagTagNumberCopyView(
                    viewModel = viewModel,
                    tagNumber = bagData.currentSelectedBag?.tagNumber ?: "",
                    snackbarHostState = snackBarState
                )
                // refreshedTime fills the format argument of the string resource. A null bag or a
                // null time becomes an empty string rather than the text "null".
                AppText(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding16)
                        .automationTag("fmb_screen_baggage_status_last_updated_time")
                        .fillMaxWidth(),
                    type = AeroTextType.Label.MD.Regular,
                    textAlign = TextAlign.Center,
                    text = stringResource(
                        R.string.fmb_screen_baggage_status_last_updated_time,
                        bagData.currentSelectedBag?.refreshedTime ?: "",
                    ),
                    color = TrinityTheme.aeroColors.text.secondary,
                )
            }
        }
    }
}

/**
 * Component displaying the baggage status card.
 */
@Composable
private fun BagStatusView(
    fmbData: FMBDataUI,
    onClick: () -> Unit,
) {
    // The card is marked clickable, but the onClick handler is attached to the inner Column.
    AppCard(
        modifier = Modifier.fillMaxWidth(),
        elevationDp = AeroElevations.elevation0,
        clickable = true,
    ) {
        // padding comes before clickable in this chain, so the tappable area is inside the 16dp
        // padding. A tap on the card's outer margin does not call onClick.
        Column(
            Modifier
                .padding(AeroPaddings.padding16)
                .clickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                modifier = Modifier.automationTag("fmb_screen_baggage_status_title"),
                type = AeroTextType.Headline.SM,
                text = stringResource(id = R.string.fmb_screen_baggage_status_title)
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            // One TimelineSection is drawn per timeline entry, in list order. All of its callbacks
            // are empty lambdas, so those section actions do nothing on this screen.
            fmbData.currentSelectedBagTimelineData.forEach {
                TimelineSection(
                    item = it,
                    automationPrefix = "fmb_timeline_status_screen_bag_status",
                    flightStatusCallback = {},
                    inFlightServicesCallback = {},
                    ancillaryNotificationCallback = {},
                    bundleCallback = {},
                    viewAllOptionsCallback = {}
                )
            }
        }
    }
}

/**
 * Component displaying the baggage tag number with copy functionality.
 * Allows users to copy the tag number to clipboard and shows a snackbar notification.
 */
@Composable
private fun BagTagNumberCopyView(
    viewModel: FMBViewModel,
    tagNumber: String,
    snackbarHostState: SnackbarHostState
) {
    // The clipboard manager and the message are read here in composable scope because the click
    // lambda below is not composable and cannot call stringResource.
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    val copiedMessage = stringResource(id = R.string.fmb_screen_baggage_tag_copied)
    // This scope is tied to the composition, so a pending snackbar coroutine is cancelled when
    // this card leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    // On click, three steps run in order: the view model's trackPageView call, the clipboard write
    // of the tag, and a coroutine launch for the snackbar. clickableDebounce wraps the whole card,
    // including its padding.
    AppCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickableDebounce(
                onClick = {
                    viewModel.trackPageView()
                    clipboardManager.setText(AnnotatedString(tagNumber))
                    coroutineScope.launch {
                        // showSnackbar suspends until the snackbar is dismissed, so it needs a
                        // coroutine rather than running inside the click handler.
                        snackbarHostState.showSnackbar(copiedMessage)
                    }
                }
            ),
        elevationDp = AeroElevations.elevation0,
        clickable = true,
    ) {
        // Inside the FlowRow, the weight(1f) column takes the width the icon leaves free, which
        // pushes the copy icon to the end of the row.
        FlowRow(modifier = Modifier.padding(AeroPaddings.padding16)) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AppText(
                    modifier = Modifier.automationTag("fmb_screen_baggage_tag_number"),
                    type = AeroTextType.Body.MD.Medium,
                    text = tagNumber
                )
                AppText(
                    modifier = Modifier.automationTag("fmb_screen_baggage_tag_label"),
                    type = AeroTextType.Label.MD.Regular,
                    text = stringResource(id = R.string.fmb_screen_baggage_tag_label),
                    color = TrinityTheme.aeroColors.text.secondary
                )
            }
            // align(Alignment.CenterVertically) centres the icon against the two-line text column.
            // The icon has no click handler of its own; taps on it are handled by the card's
            // modifier.
            AppIconSquare(
                modifier = Modifier
                    .automationTag("fmb_screen_copy_icon")
                    .align(Alignment.CenterVertically),
                resId = R.drawable.ic_copy,
                color = TrinityTheme.aeroColors.text.primary
            )
        }
    }
}
