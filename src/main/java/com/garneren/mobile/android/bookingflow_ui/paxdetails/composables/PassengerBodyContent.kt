/*
 * Column content for the collapsing screen body that picks what to show from the passenger details
 * UI state. A column with the primary background is offset upward by the header padding. Inside
 * it, a success state renders the details content with the passed callbacks, a loading state
 * renders the loading screen, and other states render nothing.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.getHeaderPadding
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType

/**
 * Holds the state snapshot given at construction, so a new state needs a new instance.
 */
internal class PassengerBodyContent(
    private val state: PassengerDetailsUiState,
    private val onNotificationAction: (NotificationActionType) -> Unit,
    private val onPassengerClick: (id: String) -> Unit,
    private val onViewPriceSummaryClick: () -> Unit,
    private val onClickEvent: (PassengerDetailsPageEvents) -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override operator fun invoke(columnScope: ColumnScope) {
        // Shifted up so the body overlaps the header image
        val bodyGradientModifier =
            Modifier.background(TrinityTheme.aeroColors.background.primary)
                .offset(y = -getHeaderPadding())
        Column(modifier = bodyGradientModifier) {
            // Only Success and Loading produce content; any other state leaves the column empty,
            // though it is still drawn with its background and offset.
            when (val contentState = state) {
                is PassengerDetailsUiState.Success -> {
                    PassengerDetailsContentComposable(
                        success = contentState,
                        onNotificationAction = remember(onNotificationAction) {
                            NotificationActionHandler(onNotificationAction)
                        },
                        onPassengerClick = onPassengerClick,
                        onViewPriceSummaryClick = onViewPriceSummaryClick,
                        onClickEvent = onClickEvent,
                    )
                }

                is PassengerDetailsUiState.Loading -> {
                    PassengerDetailsLoadingScreen()
                }

                else -> {}
            }
        }
    }
}
