/*
 * Shows a loading dialog while the view model reports it is waiting, and an error dialog for the
 * latest error it emits. Errors from viewModel.errors are copied into local Compose state, which
 * picks the message and decides whether the dialog is visible. The dialog's action button passes
 * the error's code to viewModel.showOverlay. That button and any dismissal both clear the local
 * error, which closes the dialog.
 */
package com.garneren.mobile.android.ancillaries.common.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import kotlinx.coroutines.launch

/**
 * Function for manage Ancillary Dialog (Loading popup & error popup)
 */
@Composable
fun AncillariesDialogs(
    viewModel: AncillaryViewModel,
    onDismiss: () -> Unit = {}
) {

    // Local copy of the latest emitted error, where null means no error dialog is shown. Because
    // it is held with remember, it survives recomposition but is reset when the composable leaves
    // composition.
    val errors = remember {
        mutableStateOf<AncillariesErrors?>(null)
    }

    val lifeCycleOwner = LocalLifecycleOwner.current

    // Keyed on Unit, so this runs once per entry into composition. The collector runs in this
    // effect's scope, so it is cancelled when this composable leaves composition.
    // Collection pauses below STARTED and resumes on restart.
    LaunchedEffect(key1 = Unit) {
        launch {
            viewModel.errors.flowWithLifecycle(
                lifeCycleOwner.lifecycle, Lifecycle.State.STARTED
            ).collect { tmp ->
                errors.value = tmp
            }
        }
    }

    LoadingDialog(
        viewModel.isWaiting.collectAsStateWithLifecycle(false).value, stringResource(R.string.n2)
    )

    // An error with a messageId resolves it to a string, and an AncillaryActionError uses its
    // message as is. Anything else, including null, falls back to getDefaultException, and a null
    // result becomes an empty string.
    val msg = when (val tmp = errors.value) {
        is AncillariesErrors.DefaultError -> {
            stringResource(tmp.messageId)
        }

        is AncillariesErrors.NoOffersFound -> {
            stringResource(tmp.messageId)
        }

        is AncillariesErrors.AncillaryActionError -> {
            tmp.message
        }

        else -> {
            getDefaultException()
        }
    } ?: ""

    showDialog(
        text = msg,
        isShown = errors.value != null,
        buttons = listOf(DialogButton(stringResource(R.string.o2)) {
            // The code is read before the state is cleared, because swapping these two lines would
            // always pass null to showOverlay.
            viewModel.showOverlay(errors.value?.code)
            errors.value = null
        }),
        buttonText = stringResource(android.R.string.cancel),
        dismissOnBackPress = errors.value != null,
        dismissOnClickOutside = errors.value != null,
        onDismiss = {
            errors.value = null
            onDismiss()
        }
    )
}

/**
 * Function for get default error
 */
@Composable
private fun getDefaultException(): String {
    // Picks between two string resources by whether the current context reports a network
    // connection, so the fallback text follows connectivity at the time of composition.
    return stringResource(id = if (LocalContext.current.isConnected()) R.string.l2 else R.string.i2)
}
