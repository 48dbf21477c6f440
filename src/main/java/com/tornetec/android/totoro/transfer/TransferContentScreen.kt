package com.tornetec.android.totoro.transfer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.loader.RefreshStatusIndicator
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.transfer.data.TransferSegmentUiData

/**
 * Composable used to display the content of the transfer screen based on the data provided.
 *
 * @param data The data to display.
 * @param isActive Whether the screen is active or not.
 * @param scrollState Scroll state controlling vertical scrolling for the content container.
 * @param onShortConnectionPassClick Callback provided to display the short connection pass dialog.
 * @param onNextStepClick Callback provided to open a web content for the airport (id) related to a next step rich link action.
 * @param automationTag Tag associated to the composable.
 * @param onRefreshClick Callback triggered when the refresh button is clicked.
 */
@Composable
fun TransferContentScreen(
    data: TransferSegmentUiData,
    isActive: Boolean,
    scrollState: ScrollState,
    onShortConnectionPassClick: () -> Unit,
    onNextStepClick: ((url: String?, urlMapping: String?, airportEnum: SupportedAirport?) -> Unit)?,
    automationTag: String,
    isLoaderActive: Boolean,
    onRefreshClick: (() -> Unit) = {},
) {
    // verticalScroll comes before padding, so the 16 padding sits inside the scrolled content and
    // scrolls with it rather than staying fixed at the edges.
    Column(
        modifier = Modifier
            .semantics {
                // Marks the whole column as one traversal group, so the traversalIndex values of
                // its children are ordered relative to each other.
                isTraversalGroup = true
            }
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The notification card is left out entirely when notificationData is null. The other
        // indices are not renumbered, so traversal then starts at 1.
        data.notificationData?.let {
            TransferNotificationCard(
                modifier = Modifier
                    .semantics {
                        isTraversalGroup = true
                        // Indices 0 to 3 give the screen-reader order notification, information,
                        // loader status, next steps. Keep them ascending in display order when
                        // adding or moving cards.
                        traversalIndex = 0f
                    },
                automationTag = "${automationTag}_notification",
                data = it,
                isEnabled = isActive,
                onShortConnectionPassClick = { onShortConnectionPassClick() }
            )
        }
        TransferInformationCard(
            modifier = Modifier
                .semantics {
                    isTraversalGroup = true
                    traversalIndex = 1f
                },
            data = data,
            isLoading = isActive,
            automationTag = "${automationTag}_information_card"
        )

        // While loading, a fixed "active" text is shown. Otherwise the text is formatted with
        // refreshDateLabel to show when the data was last refreshed.
        val loaderStatusText = if (isLoaderActive) {
            stringResource(R.string.transfer_loader_active)
        } else {
            stringResource(R.string.transfer_loader_inactive, data.refreshDateLabel)
        }

        // The refresh button is always shown, and onRefreshClick defaults to a no-op.
        RefreshStatusIndicator(
            modifier = Modifier
                .semantics {
                    isTraversalGroup = true
                    traversalIndex = 2f
                },
            statusText = loaderStatusText,
            isLoading = isLoaderActive,
            testTag = "${automationTag}_loader_status",
            onRefreshClick = onRefreshClick,
        )
        TransferNextStepsCard(
            modifier = Modifier
                .semantics {
                    isTraversalGroup = true
                    traversalIndex = 3f
                },
            data = data,
            onNextStepClick = onNextStepClick,
            automationTag = "${automationTag}_next_steps_card"
        )
    }
}
