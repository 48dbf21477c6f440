/*
 * Builds the check-in screen for emailing a confirmation document: a top bar with a close action,
 * a form for the address, and error and loading dialogs driven by CheckinDataState.
 * CheckinEmailScreen wires the callbacks into AppScaffold, CheckinEmailHeader picks the title from
 * the document type, and CheckinEmailBody turns the current state into dialog visibility. The
 * typed address flows out through onEmailButtonClicked, and the caller answers by passing a new
 * dataState back in.
 */
package com.garneren.mobile.android.checkin_ui.compose.boardingpass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

@Composable
fun CheckinEmailScreen(
    documentType: ConfirmationDocumentType,
    loggedInUserEmail: String?,
    onEmailButtonClicked: (String) -> Unit,
    landOnScreenCallback: () -> Unit,
    dataState: CheckinDataState,
    dismissErrorButton: () -> Unit,
    onBackPress: () -> Unit
) {
    // landOnScreenCallback is not called directly during composition; it runs only through
    // ComposeAnalytics.UserLandsOnScreen.
    ComposeAnalytics.UserLandsOnScreen {
        landOnScreenCallback.invoke()
    }
    AppScaffold(
        topBar = {
            CheckinEmailHeader(
                documentType = documentType,
                onClose = onBackPress
            )
        }
    ) {
        CheckinEmailBody(
            state = dataState,
            loggedInUserEmail = loggedInUserEmail.orEmpty(),
            documentType = documentType,
            onEmailButtonClicked = onEmailButtonClicked,
            dismissErrorButton = dismissErrorButton
        )
    }
}

@Composable
private fun CheckinEmailHeader(
    documentType: ConfirmationDocumentType,
    onClose: () -> Unit
) {
    // The close icon and its click both go to onBackPress, passed in as onClose.
    TrinityAppBar(
        title = stringResource(
            when (documentType) {
                // Only BOARDING_PASS and TRAIN_BOARDING_DOCUMENT get their own titles; every other
                // document type falls to the else title. The automation tag uses
                // documentType.type, so each type gets a distinct tag.
                ConfirmationDocumentType.BOARDING_PASS -> R.string.O
                ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> R.string.i0
                else -> R.string.V
            }
        ),
        navigationIcon = TopNavigationEnum.CLOSE,
        modifier = Modifier.automationTag("email_${documentType.type}_header"),
        onNavigationClick = onClose
    )
}

@Composable
private fun CheckinEmailBody(
    state: CheckinDataState,
    loggedInUserEmail: String,
    documentType: ConfirmationDocumentType,
    onEmailButtonClicked: (String) -> Unit,
    dismissErrorButton: () -> Unit
) {
    // Keyed on the state so the error is recomputed when a new state arrives
    val errorState = remember(state) {
        // Yields the Error instance when the state is an error, otherwise null; the remember key
        // makes it recompute for each new state object.
        derivedStateOf {
            state.asError()
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary),
        contentAlignment = Alignment.Center
    ) {
        CheckinEmailScreenContent(
            loggedInUserEmail = loggedInUserEmail,
            documentType = documentType
        ) { emailAddress ->
            onEmailButtonClicked.invoke(emailAddress)
        }

        // The dialog text uses the exception's localized message and falls back to a generic
        // string when there is no error, no exception, or a null message. Back press and outside
        // taps both dismiss it.
        showDialog(
            isShown = state is CheckinDataState.Error,
            title = stringResource(R.string.N),
            text = errorState.getError()?.exception?.localizedMessage ?: stringResource(R.string.L),
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.M),
                    onClick = {
                        dismissErrorButton.invoke()
                    }
                )
            ),
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )

        // The overlay shows only while the state is Loading; any state that is neither Loading nor
        // Error shows no dialog.
        LoadingDialog(
            visible = state is CheckinDataState.Loading,
            loadingText = stringResource(R.string.q3),
        )
    }

}

/**
 * The safe cast returns null for every state that is not CheckinDataState.Error.
 */
private fun CheckinDataState.asError(): CheckinDataState.Error? =
    (this as? CheckinDataState.Error)

private fun State<CheckinDataState.Error?>.getError() = this.value
