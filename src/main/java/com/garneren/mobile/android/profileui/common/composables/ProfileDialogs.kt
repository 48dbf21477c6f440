package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.profileui.common.viewmodel.ProfileViewModel
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showExceptionDialog
import kotlinx.coroutines.launch

/**
 * Shared loading and error dialog wrapper composable for profile screens. It observes the waiting state and error events from the provided [ProfileViewModel] and displays the appropriate dialogs
 *
 * @param viewModel The [ProfileViewModel] that provides the waiting state and error events.
 * @param onDismiss Callback invoked after the error dialog is dismissed.
 */
@Composable
fun ProfileDialogs(
    viewModel: ProfileViewModel,
    onDismiss: () -> Unit = {}
) {
    // Starts as false, so no loading dialog shows before waitingFlow emits.
    val isWaiting by viewModel.waitingFlow.collectAsStateWithLifecycle(false)
    // Holds only the latest error; a new event replaces one already on screen.
    val error = remember { mutableStateOf<Exception?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Listen to error events
    LaunchedEffect(Unit) {
        // This runs in the effect's scope, so leaving composition cancels it. Each new entry into
        // composition starts a fresh collector in place of the cancelled one.
        launch {
            viewModel.errorEvents
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { exception ->
                    error.value = exception
                }
        }
    }
    // Keyed on the current error, so each new exception is reported once. A null message is
    // reported as an empty string.
    LaunchedEffect(error.value) {
        error.value?.let { exception ->
            viewModel.reportError(exception.message ?: "")
        }
    }

    // show dialogs
    LoadingDialog(
        visible = isWaiting,
        loadingText = stringResource(R.string.n2),
    )
    // Exception() only fills the non-null parameter while isVisible is false. Dismissing clears
    // the error before calling onDismiss, which hides the dialog.
    showExceptionDialog(
        exception = error.value ?: Exception(),
        isShown = error.value != null,
        dismissOnClickOutside = true,
        dismissOnBackPress = true,
        onDismiss = {
            error.value = null
            onDismiss()
        }
    )
}

/**
 * Dialog asking the user to confirm a deletion.
 *
 * @param isVisible Whether the dialog is shown.
 * @param messageRes String resource of the dialog message.
 * @param onCancelClicked Callback invoked when the cancel button is tapped.
 * @param onDeleteClicked Callback invoked when the delete button is tapped.
 */
@Composable
fun ConfirmDeleteDialog(
    isVisible: Boolean,
    messageRes: Int,
    onCancelClicked: () -> Unit,
    onDeleteClicked: () -> Unit
) {
    showDialog(
        title = stringResource(R.string.i3),
        text = stringResource(messageRes),
        buttons = listOf(
            DialogButton(stringResource(R.string.B3), onClick = onDeleteClicked),
            DialogButton(stringResource(R.string.g3), AppButtonStyle.TERTIARY, onClick = onCancelClicked)
        ),
        isShown = isVisible
    )
}
