package com.garneren.mobile.android.goshow_ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.goshow_ui.enums.AlternativeFlightListEntryScreenType
import com.garneren.mobile.android.goshow_ui.viewmodel.GoShowViewModel
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.dialog.AppDialogBox
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.observeWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Composable function that shows the summary of the alternative flight applying to.
 *
 * @param viewModel The GoShowViewModel instance to give information for the screen
 * @param currentFlight The data of the current flight for the trip and passenger applying an alternative flight
 * @param alternativeFlight The data of the flight selected in the alternatives flight list
 * @param showShimmer Whether to display the shimmer placeholder instead of the summary
 * @param type The type of the entry screen
 * @param exitButtonClick The function to be called on close button click
 * @param onKeepExistingFlightButtonClicked The function to be called on cancel button click
 * @param onChangeMyFlightButtonClicked The function to be called on confirmation dialog button click
 * @param onWaitlistNotificationButtonClicked The function to be called on notification button click
 */
@Composable
fun AlternativeFlightSummaryScreen(
    viewModel: GoShowViewModel,
    currentFlight: FlightListCardData?,
    alternativeFlight: FlightListCardData?,
    showShimmer: Boolean,
    type: AlternativeFlightListEntryScreenType?,
    exitButtonClick: () -> Unit,
    onKeepExistingFlightButtonClicked: () -> Unit,
    onChangeMyFlightButtonClicked: () -> Unit,
    onWaitlistNotificationButtonClicked: () -> Unit,
) {
    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.testTag("alternative_flight_list_screen_header"),
                text = stringResource(R.string.alternative_flight_summary_screen_title),
                navigationIcon = R.drawable.ic_close,
                onNavigationClick = { exitButtonClick() }
            )
        }
    ) {
        // The shimmer shows while either flight is still null, not only when showShimmer is set.
        // This check also lets the compiler treat both flights as non-null in the else branch.
        if ((currentFlight == null || alternativeFlight == null) || showShimmer) {
            AlternativeFlightSummaryShimmerScreen()
        } else {
            // Both flights are smart-cast to non-null here, which the view's parameters require.
            AlternativeFlightSummaryView(
                viewModel,
                currentFlight,
                alternativeFlight,
                type,
                onKeepExistingFlightButtonClicked,
                onChangeMyFlightButtonClicked,
                onWaitlistNotificationButtonClicked
            )
        }
    }
}

/**
 * Composable function that displays the content of the summary screen
 *
 * @param model The GoShowViewModel instance to give information for the screen
 * @param currentFlight The data of the current flight for the trip and passenger applying an alternative flight
 * @param alternativeFlight The data of the flight selected in the alternatives flight list
 * @param type The type of the entry screen
 * @param onKeepExistingFlightClick The function to be called on cancel button click
 * @param onChangeFlightClick The function to be called on confirmation dialog button click
 * @param onWaitlistNotificationClick The function to be called on notification button click
 */
@Composable
private fun AlternativeFlightSummaryView(
    model: GoShowViewModel,
    currentFlight: FlightListCardData,
    alternativeFlight: FlightListCardData,
    type: AlternativeFlightListEntryScreenType?,
    onKeepExistingFlightClick: () -> Unit = {},
    onChangeFlightClick: () -> Unit = {},
    onWaitlistNotificationClick: () -> Unit = {}
) {
    // Locals
    val loading by model.isLoading.collectAsStateWithLifecycle(initialValue = false)
    // These flags are held with remember, so they survive recomposition but reset when the view
    // leaves composition.
    var isConfirmationDialogShown by remember { mutableStateOf(false) }
    var isShowErrorPopup by remember { mutableStateOf(false) }
    // An empty errorMessage means "use the default error text" in the error dialog below.
    var errorMessage by remember { mutableStateOf("") }

    // Observe the check-in result within a lifecycle-aware coroutine
    model.checkinWithAlternativeFlightResult.observeWithLifecycle {
        // If reading the result throws, the error popup still opens. errorMessage keeps its
        // current value, normally empty, so the default text is shown.
        try {
            if (it.status) {
                // A successful check-in only opens the confirmation dialog. onChangeFlightClick
                // runs later, from that dialog's button.
                isConfirmationDialogShown = true
            } else {
                // A null exception message becomes empty, which makes the error dialog fall back
                // to the default message string.
                errorMessage = it.exceptionMessage.orEmpty()
                isShowErrorPopup = true
            }
        } catch (e: Exception) {
            isShowErrorPopup = true
        }
    }

    // Draw UI
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.colors.background)
            .padding(
                start = Dimens.spacingLarge,
                // Top padding
                top = Dimens.spacingLarge,
                end = Dimens.spacingLarge,
                // Bottom padding
                bottom = Dimens.spacingMedium
            ),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacingLarge)
    ) {
        // weight(1f) gives the scrolling content only the height left over, which keeps both
        // buttons pinned below it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(Dimens.spacingMedium)
        ) {
            // Go show header title
            AppText(
                modifier = Modifier.testTag("alternative_flight_summary_screen_go_show_header_title_text"),
                text = stringResource(R.string.alternative_flight_summary_go_show_header_title),
                fontStyle = TextType.Header.Title3Bold
            )

            // Showcase the current flight as non-clickable
            FlightListCard(
                modifier = Modifier
                    .padding(top = Dimens.spacingSmall)
                    .alpha(.5f),
                flightListCardData = currentFlight,
                isClickable = false,
                elevation = Dimens.cardElevation
            )

            // "Replaced by" label with icon, centered
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The Row is centred inside a full-width Box, so the label and icon stay centred
                // as a pair.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(Dimens.spacingExtraSmall)
                ) {
                    AppText(
                        modifier = Modifier.testTag("alternative_flight_summary_screen_replaced_by_text"),
                        text = stringResource(R.string.alternative_flight_summary_replaced_by),
                        fontStyle = TextType.Body.Body1Bold,
                        color = TrinityTheme.colors.highlightContent,
                        textAlign = TextAlign.Center
                    )

                    AppIcon(
                        modifier = Modifier.testTag("alternative_flight_summary_screen_replaced_by_icon"),
                        resource = R.drawable.ic_replaced_by,
                        contentColor = TrinityTheme.colors.highlightContent,
                        size = Dimens.iconSize
                    )
                }
            }

            // Showcase the selected flight as non-clickable
            FlightListCard(
                modifier = Modifier.padding(bottom = Dimens.spacingSmall),
                flightListCardData = alternativeFlight,
                isClickable = false
            )

            // Waitlist notification
            if (alternativeFlight.availabilityType == FlightAvailabilityTypeEnum.WAITLIST) {
                // This notification appears only when the selected flight's availability is
                // WAITLIST. Its action is the only caller of onWaitlistNotificationClick.
                NotificationCard(
                    severity = Severity.Warning,
                    text = stringResource(R.string.alternative_flight_summary_waitlist_notification_text),
                    additionalText = stringResource(R.string.alternative_flight_summary_waitlist_notification_additional_text),
                    modifier = Modifier
                        .padding(bottom = Dimens.spacingSmall)
                        .testTag("\$alternative_flight_summary_screen_alternative_selected_flight_notification"),
                    isClosable = false,
                    isExpandable = false,
                    secondaryActionText = stringResource(R.string.alternative_flight_summary_waitlist_notification_action),
                    onSecondaryActionClick = { onWaitlistNotificationClick() }
                )
            }
        }

        // Confirm button
        AppButton(
            modifier = Modifier.testTag("alternative_flight_list_screen_waitlist_confirm_text"),
            text = stringResource(R.string.alternative_flight_summary_confirm_button),
            onClick = {
                if (type == AlternativeFlightListEntryScreenType.PAX_HUB_SCREEN) {
                    // From the pax hub, no check-in is requested here. The confirmation dialog
                    // opens directly.
                    isConfirmationDialogShown = true
                } else {
                    // For every other entry type, the confirm button starts the check-in. The
                    // dialog opens only when checkinWithAlternativeFlightResult reports success.
                    // With a null flightId, the click does nothing and shows nothing.
                    alternativeFlight.flightId?.let { flightId ->
                        model.checkinWithAlternativeFlight(flightId)
                    }
                }
            },
        )

        // Keep existing flight button
        AppButton(
            modifier = Modifier.testTag("alternative_flight_list_screen_waitlist_cancel_text"),
            text = stringResource(R.string.alternative_flight_summary_keep_existing_flight_button),
            style = AppButtonStyle.TEXT_ONLY,
            onClick = { onKeepExistingFlightClick() },
        )
    }

    // Confirmation dialog
    if (isConfirmationDialogShown) {
        // Compute the dialog texts based on the entry screen
        val dialogTitle: Int
        // These vals are assigned in every branch of the when below, so the compiler accepts them
        // as definitely initialised.
        val dialogMessage: Int
        val buttonTitle: Int
        // A null type falls into the else branch and gets the generic texts.
        when (type) {
            // The pax hub opens this dialog without a check-in call, so it uses its own title,
            // message and button texts.
            AlternativeFlightListEntryScreenType.PAX_HUB_SCREEN -> {
                dialogTitle = R.string.alternative_flight_summary_pax_hub_confirmation_title
                dialogMessage = R.string.alternative_flight_summary_pax_hub_confirmation_message
                buttonTitle = R.string.alternative_flight_summary_pax_hub_confirmation_button
            }
            else -> {
                dialogTitle = R.string.alternative_flight_summary_confirmation_title
                dialogMessage = R.string.alternative_flight_summary_confirmation_message
                buttonTitle = R.string.alternative_flight_summary_confirmation_button
            }
        }
        // The dialog cannot be dismissed by back press or an outside tap. Its button is the only
        // way out, and it hides the dialog before calling onChangeFlightClick.
        ShowAlternativeFlightSelectionConfirmationDialog(
            title = dialogTitle,
            message = dialogMessage,
            button = buttonTitle,
            onClick = {
                isConfirmationDialogShown = false
                onChangeFlightClick()
            }
        )
    }

    // Error message if needed
    if (isShowErrorPopup) {
        // Dismissing clears errorMessage, so a later failure with no message shows the default
        // text rather than the previous message.
        AppDialogBox(
            title = stringResource(R.string.alternative_flight_summary_error_title),
            text = errorMessage.ifEmpty { stringResource(R.string.alternative_flight_summary_error_default_message) },
            buttons = listOf(DialogButton(
                text = stringResource(R.string.alternative_flight_summary_error_button),
                onClick = {
                    isShowErrorPopup = false
                    errorMessage = ""
                }
            )),
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    }

    // Loading dialog
    LoadingDialog(
        showDialog = loading,
        text = stringResource(R.string.alternative_flight_summary_loading)
    )
}

/**
 * Composable function that displays a confirmation dialog for replacing the user's flight with another one.
 *
 * @param title The title of the dialog.
 * @param message The message of the dialog.
 * @param button The text of the confirmation button.
 * @param onClick The function to be called when the confirmation button is clicked.
 */
@Composable
private fun ShowAlternativeFlightSelectionConfirmationDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes button: Int,
    onClick: () -> Unit,
) {
    // Back press and outside taps are disabled, so the dialog closes only through its single
    // button.
    AppDialogBox(
        title = stringResource(title),
        text = stringResource(message),
        buttons = listOf(
            DialogButton(
                text = stringResource(button),
                onClick = { onClick() }
            )
        ),
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    )
}

// Preview of the summary view
@Composable
fun PreviewAlternativeFlightSummaryView(
    waitingListFlightCardData: List<FlightListCardData> = MockData().getWaitingListFlightList(),
) {
    PreviewContent(false) {
        // The preview resolves GoShowViewModel through Koin, so a Koin definition for it must be
        // available when the preview renders.
        val model = koinViewModel<GoShowViewModel>(parameters = { parametersOf("") })
        // The same entry is used as both the current and the alternative flight. Index 0 requires
        // a non-empty list, so an empty waitingListFlightCardData throws
        // IndexOutOfBoundsException.
        AlternativeFlightSummaryView(
            model = model,
            currentFlight = waitingListFlightCardData[0],
            alternativeFlight = waitingListFlightCardData[0],
            type = AlternativeFlightListEntryScreenType.PAX_HUB_SCREEN
        )
    }
}
