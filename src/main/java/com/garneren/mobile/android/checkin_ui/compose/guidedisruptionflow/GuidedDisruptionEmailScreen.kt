/*
 * Builds a Compose screen that asks for an email address before a booking is cancelled, and
 * reports every user action through one callback lambda. GuidedDisruptionEmailScreen keeps the
 * typed email in a MutableState seeded from loggedInUserEmail, plus a derived validity flag, and
 * hands both down to the content and action composables, which read and write the same objects.
 * The state parameter adds overlays on top of the always-drawn form: Error shows an error dialog,
 * Loading a loading dialog, and Success triggers navigation to cancel confirmation. Header and
 * content share one ScrollState, so the app bar sees the form's scrolling.
 */
package com.garneren.mobile.android.checkin_ui.compose.guidedisruptionflow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.ShowErrorDialog
import com.garneren.mobile.android.checkin_ui.interfaces.GuidedDisruptionCallback
import com.garneren.mobile.android.checkin_ui.state.guideddisruptionflow.GuidedDisruptionDataState
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.model.ValidationType

/**
 * GuidedDisruptionEmailScreen
 *
 * Screen asking for the email address to use before cancelling the booking.
 *
 *
 * @param state Nullable [GuidedDisruptionDataState]
 * @param loggedInUserEmail Initial value of the email field
 * @param onCallback a lambda receiving the screen callbacks
 *
 */
@Composable
fun GuidedDisruptionEmailScreen(
    state: GuidedDisruptionDataState?= null,
    loggedInUserEmail: String,
    onCallback: (GuidedDisruptionCallback) -> Unit
) {
    // The lambda sends SendEmailScreenView; when and how often it runs is decided by
    // ComposeAnalytics.userLandsOnScreen.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = {
        onCallback.notifySendEmailScreenView()
    })
    // Only the app bar receives this list state; the form itself scrolls through scrollState.
    val appBarListState = rememberLazyListState()
    // Keyed on loggedInUserEmail, so if the caller passes a different address the field is
    // recreated with it and any text the user typed is dropped.
    val emailText = remember(loggedInUserEmail) { mutableStateOf(loggedInUserEmail) }
    // Keyed on the emailText instance, so it is rebuilt together with it; derivedStateOf re-runs
    // the pattern check only when the text changes, and readers recompose only when the Boolean
    // flips.
    val isValid = remember(emailText) {derivedStateOf { emailText.isEmailValid() }}

    // The same ScrollState goes to the header and the scrolling column, linking the app bar to the
    // form's scroll position.
    val scrollState = rememberScrollState()
    AppScaffold(topBar = {
        GuidedDisruptionHeader(
            onCallback = onCallback,
            appBarListState = appBarListState,
            scrollState = scrollState
        )
    },
        content = {
            GuidedDisruptionContent(
                state = state,
                onCallback = onCallback,
                scrollState = scrollState,
                emailText = emailText,
                isValid = isValid
            )
        }
    )
}

/**
 * Wraps the callback so the screen-view event is sent in one named place.
 */
private fun ((GuidedDisruptionCallback) -> Unit).notifySendEmailScreenView() {
    this.invoke(GuidedDisruptionCallback.SendEmailScreenView)
}

/**
 * Reading value inside derivedStateOf registers the text as a dependency, so each edit
 * re-evaluates the match.
 */
private fun MutableState<String>.isEmailValid(): Boolean = ValidationType.Email.matches(this.value)

@Composable
private fun GuidedDisruptionHeader(
    onCallback: (GuidedDisruptionCallback) -> Unit,
    appBarListState: LazyListState,
    scrollState: ScrollState
) {
    // The navigation icon sends NavigateBack; the header has no other actions.
    TrinityAppBar(
        modifier = Modifier.automationTag(
            tag = "guided_disruption_email_screen_header"
        ),
        title = stringResource(R.string.guided_disruption_email_screen_header_title),
        onNavigationClick = { onCallback.notifyNavigateBack() },
        lazyListState = appBarListState,
        scrollState = scrollState
    )
}

private fun ((GuidedDisruptionCallback) -> Unit).notifyNavigateBack() {
    this.invoke(GuidedDisruptionCallback.NavigateBack)
}

@Composable
private fun GuidedDisruptionContent(
    state: GuidedDisruptionDataState?,
    onCallback: (GuidedDisruptionCallback) -> Unit,
    scrollState: ScrollState,
    emailText: MutableState<String>,
    isValid: State<Boolean>
) {
    // A null state or any other subtype falls to else and adds nothing; the form below is drawn in
    // every case, with the dialogs composed alongside it.
    when(state){
        is GuidedDisruptionDataState.Error ->{
            // The exception message may be null; leaving the dialog sends DoNotCancelBooking, the
            // same event as the keep-booking button.
            ShowErrorDialog(state.exception.message, exitButtonClick = {
                onCallback.notifyDoNotCancelBooking()
            })
        }
        is GuidedDisruptionDataState.Loading -> {
            // Back press may dismiss this dialog.
            LoadingDialog(
                visible = true,
                loadingText = stringResource(R.string.loading_message),
                dismissOnBackPress = true
            )
        }

        is GuidedDisruptionDataState.Success -> {
            // This runs as an effect rather than from a click. It runs once for each Success
            // state that enters composition, not on every recomposition.
            LaunchedEffect(state) {
                // LaunchedEffect compares keys with equals, so a new Success that equals the
                // current one does not relaunch the navigation while this branch stays composed.
                onCallback(GuidedDisruptionCallback.Navigation.ToCancelConfirmation)
            }
        }

        else -> {}
    }
    // The outer column fills the screen; the scrolling column and the bottom action area are its
    // two children, spaced by padding16.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = TrinityTheme.aeroColors.background.primary,
            ),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f, false) lets this column take at most the leftover height without being
        // stretched, so long content scrolls while the action area stays visible below it.
        Column(
            modifier = Modifier
                .weight(1f, false)
                .padding(horizontal = AeroPaddings.padding16)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag(tag = "guided_disruption_email_screen_title"),
                textType = AeroTextType.Headline.MD,
                text = stringResource(R.string.guided_disruption_email_screen_title)
            )
            // Each keystroke writes emailText through onValueChange (its second argument is
            // ignored), which recomposes the field and re-derives isValid.
            AppTextField(
                automationTag = "guided_disruption_email_screen_email_text_field",
                text = emailText.getText(),
                label = stringResource(R.string.guided_disruption_email_screen_email_label),
                error = if (!isValid.isValid() && emailText.getText().isNotEmpty()) {
                    stringResource(R.string.guided_disruption_email_screen_email_error)
                } else {
                    null
                },
                onValueChange = { newText, _ ->
                    emailText.setText(newText)
                },
                keyboardType = KeyboardType.Email
            )
            // An informational card below the field; its bottom padding adds to the column's
            // spacing.
            NotificationCard(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding12)
                    .automationTag(
                        tag = "guided_disruption_email_screen_notification"
                    ),
                severity = Severity.Information,
                text = stringResource(R.string.guided_disruption_email_screen_notification_message)
            )

        }
        // Placed outside the scrolling column, so the buttons do not scroll with the form.
        AppBottomActionWrapperComposable(
            content = {
                GuidedDisruptionActions(
                    onCallback = onCallback,
                    emailText = emailText,
                    isValid = isValid
                )
            }
        )

    }
}

// Extension methods
private fun ((GuidedDisruptionCallback) -> Unit).notifyDoNotCancelBooking() {
    // Used when the user leaves the error dialog.
    this.invoke(GuidedDisruptionCallback.DoNotCancelBooking)
}

// Extension methods
private fun MutableState<String>.getText(): String = this.value
/**
 * Replacing value notifies every reader of emailText, including the derived validity state.
 */
private fun MutableState<String>.setText(emailText: String) { this.value = emailText }
// Extension methods
private fun State<Boolean>.isValid(): Boolean = this.value

@Composable
private fun GuidedDisruptionActions(
    onCallback: (GuidedDisruptionCallback) -> Unit,
    emailText: MutableState<String>,
    isValid: State<Boolean>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The click does nothing while the email is invalid; no disabled state is set here, so the
        // button looks the same either way.
        AppButton(
            modifier = Modifier.automationTag(
                tag = "guided_disruption_email_screen_cancel_booking_button"
            ),
            text = stringResource(R.string.guided_disruption_email_screen_cancel_booking_button),
            onClick = {
                if(isValid.isValid()){
                    // The text is read at click time and sent as typed, with no trimming.
                    onCallback(GuidedDisruptionCallback.Navigation.ToCallUpdateEmailOrSendEmail(emailText.getText()))
                }
            }
        )
        // A tertiary button that keeps the booking by sending DoNotCancelBooking.
        AppButton(
            modifier = Modifier.automationTag(
                tag = "guided_disruption_email_screen_dont_cancel_booking_button"
            ),
            text = stringResource(R.string.guided_disruption_email_screen_dont_cancel_booking_button),
            style = AppButtonStyle.TERTIARY,
            onClick = {
                onCallback.notifyKeepBooking()
            }
        )
    }
}

// Extension methods
private fun ((GuidedDisruptionCallback) -> Unit).notifyKeepBooking() {
    // Sends the same event as notifyDoNotCancelBooking, so the receiver cannot tell this button
    // from leaving the error dialog.
    this.invoke(GuidedDisruptionCallback.DoNotCancelBooking)
}
