/*
 * Drives the checkout's dialogs from one remembered MutableState that holds the current
 * CheckoutDialogType, where null means no dialog. Events from the view model's dialogEvent flow
 * are written into that state while the lifecycle is at least STARTED. Each recomposition then
 * reads the state to build the title, message and buttons. The dialog is shown only when a type is
 * set and has a non-empty title or message, and a tracking action is logged when it appears. Every
 * button handler sets the state back to null to hide the dialog; some also notify the view model
 * or the caller, and a separate loading dialog follows the view model's loading flow.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.tornetec.android.totoro.checkout.extension.getLowerCaseMessage
import com.tornetec.android.totoro.checkout.models.CheckoutDialogType
import com.tornetec.android.totoro.checkout.models.CheckoutDialogType.LMPUOversellingError
import com.tornetec.android.totoro.checkout.models.CheckoutDialogType.PaymentErrorException
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.AdyenError
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.CurrencyInvalid
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.FatalError
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.FraudPaymentError
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.GateWayTimedOutError
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.NetworkError
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.NoPaymentMethodError
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.OrderLocked
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.OrderNotFound
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.PaymentBinInvalid
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.PaymentDeclined
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.PaymentFailed
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.PaymentInvalid
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException.RequestInvalid
import kotlinx.coroutines.launch

/**
 * Checkout error dialog composable.
 *
 * @param checkoutViewModel for checkout.
 * @param onErrorDialogDismissed provides information on what should be done when the user dismisses the displayed error dialog.
 */
@Composable
fun CheckoutDialogs(
    checkoutViewModel: CheckoutViewModel,
    onErrorDialogDismissed: (error: CheckoutProcessException, shouldRefreshCheckoutData: Boolean) -> Unit
) {

    // Holds the dialog to display, or null for none; remember keeps it across recompositions, and
    // all reads and writes go through getDialogType, setDialogType and the private helpers below.
    val dialogType = remember { mutableStateOf(null as CheckoutDialogType?) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The Unit key starts this effect once per entry into composition; flowWithLifecycle collects
    // only while the owner is at least STARTED and restarts collection when it returns to that
    // state.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycleScope.launch {
            checkoutViewModel.dialogEvent
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Each emitted event replaces whatever type is current, even if a dialog is
                    // already on screen.
                    setDialogType(dialogType, it)
                }
        }
    }

    // The initial value of false keeps the loader hidden until the loading flow emits.
    LoadingDialog(
        visible = checkoutViewModel.loading.collectAsStateWithLifecycle(initialValue = false)
            .isLoading(),
        loadingText = stringResource(R.string.generic_loader_message),
    )

    // getTitle has a non-null receiver, so a null type gives a null title here.
    val errorTitle = getDialogType(dialogType)?.getTitle()

    // Unlike the title, this is called on the nullable type: a null type falls through to the
    // generic string, which is why shouldShowDialog also checks the type itself.
    val errorMessage = getDialogType(dialogType).errorMessage(
        isAncillaryHub = checkoutViewModel.isAncillaryHub()
    )

    // Keyed on the current type, so the derived state is rebuilt whenever a new type is written;
    // the lambda uses the errorMessage and errorTitle values of that composition.
    val shouldShowDialog by remember(getDialogType(dialogType))
    {
        derivedStateOf {
            getDialogType(dialogType).shouldShowDialog(
                errorMessage = errorMessage,
                title = errorTitle
            )
        }
    }

    // Keyed on both values, so a change from one shown type to another logs again, while
    // recompositions with the same type do not.
    LaunchedEffect(shouldShowDialog, getDialogType(dialogType)) {
        if (shouldShowDialog) {
            val trackAction = when (val type = getDialogType(dialogType)) {
                CheckoutDialogType.BackNavigation -> "back_to_previous_page"
                is PaymentErrorException -> {
                    // listOfNotNull drops a null message, so the action is "error" alone, or
                    // "error_" followed by the lower-cased message when there is one.
                    listOfNotNull("error", type.errorException.getLowerCaseMessage()).joinToString(
                        separator = "_"
                    )
                }

                else -> null
            }

            // Types other than BackNavigation and PaymentErrorException log nothing.
            trackAction?.let { checkoutViewModel.logPopUpDisplayed(it) }
        }
    }

    // For LMPUOversellingError, back press does not dismiss, so the user must use its button,
    // which also resets checkout errors.
    showDialog(
        title = errorTitle,
        text = errorMessage,
        isShown = shouldShowDialog,
        dismissOnBackPress = getDialogType(dialogType) !is LMPUOversellingError,
        buttons = when {
            // The branches are checked in order and the first match decides the buttons; the else
            // branch covers every type not matched above.
            getDialogType(dialogType) == CheckoutDialogType.BackNavigation -> {

                // If we are just trying to navigate back, the dialog contains two buttons:
                // keep the order or cancel it
                listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.cancel_order_dialog_negative_button),
                        onClick = {
                            dismissBackNavigation(
                                checkoutViewModel = checkoutViewModel,
                                dialogType = dialogType
                            )
                        }
                    ),
                    DialogButton(
                        buttonText = stringResource(R.string.cancel_order_dialog_positive_button),
                        buttonStyle = AppButtonStyle.SECONDARY,
                        onClick = {
                            confirmCancelOrder(
                                checkoutViewModel = checkoutViewModel,
                                dialogType = dialogType
                            )
                        }
                    )
                )

            }

            getDialogType(dialogType) is PaymentErrorException -> {
                // Captured here so the click handler receives the type that was shown, because
                // dismissPaymentError clears the state before it reads this value.
                val paymentError = getDialogType(dialogType)
                listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.generic_close),
                        onClick = {
                            dismissPaymentError(
                                onErrorDialogDismissed = onErrorDialogDismissed,
                                type = paymentError,
                                dialogType = dialogType
                            )
                        }
                    )
                )
            }

            getDialogType(dialogType) is LMPUOversellingError -> {
                listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.checkout_lmpu_error_button),
                        onClick = {
                            dismissLmpuError(
                                checkoutViewModel = checkoutViewModel,
                                dialogType = dialogType
                            )
                        }
                    )
                )
            }

            // By default, we display a confirmation button 'Ok' to dismiss the dialog
            else -> {
                listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.generic_ok),
                        onClick = {
                            dismissGenericError(dialogType = dialogType)
                        }
                    )
                )
            }

        }
    )
}

/**
 * Plain accessor kept so that all reads of the state go through one function.
 */
private fun readDialogType(dialogType: MutableState<CheckoutDialogType?>): CheckoutDialogType? =
    dialogType.value

private fun dismissLmpuError(
    checkoutViewModel: CheckoutViewModel,
    dialogType: MutableState<CheckoutDialogType?>
) {
    // Hides the dialog first, then asks the view model to clear its checkout errors.
    writeDialogType(dialogType = dialogType, type = null)
    checkoutViewModel.resetCheckoutErrors()
}

private fun dismissGenericError(dialogType: MutableState<CheckoutDialogType?>) {
    writeDialogType(dialogType = dialogType, type = null)
}

/**
 * Single write point for the state; writing null hides any dialog on the next recomposition.
 */
private fun writeDialogType(
    dialogType: MutableState<CheckoutDialogType?>,
    type: CheckoutDialogType?
) {
    dialogType.value = type
}

/**
 * Reads the current value of the loading state.
 */
private fun State<Boolean>.isLoading() = value

/**
 * Example: a PaymentErrorException whose exception reaches the else branch of getErrorMessage with
 * a null message, and has no title label, gives "" and null, so this returns false and no dialog
 * or tracking appears.
 */
private fun CheckoutDialogType?.shouldShowDialog(errorMessage: String?, title: String?) =
    this != null && (errorMessage.isNotNullOrEmpty() || title.isNotNullOrEmpty())

private fun dismissBackNavigation(
    checkoutViewModel: CheckoutViewModel,
    dialogType: MutableState<CheckoutDialogType?>
) {
    // The user chose to keep the order, so cancel is false, and checkout errors are left as they
    // are.
    checkoutViewModel.updateCancelOrder(cancel = false)
    writeDialogType(
        dialogType = dialogType,
        type = null
    )
}

private fun confirmCancelOrder(
    checkoutViewModel: CheckoutViewModel,
    dialogType: MutableState<CheckoutDialogType?>
) {
    // Order of steps: mark the order for cancellation, clear checkout errors, then hide the
    // dialog.
    checkoutViewModel.updateCancelOrder(cancel = true)
    checkoutViewModel.resetCheckoutErrors()
    writeDialogType(
        dialogType = dialogType,
        type = null
    )
}

private fun dismissPaymentError(
    onErrorDialogDismissed: (CheckoutProcessException, Boolean) -> Unit,
    type: CheckoutDialogType?,
    dialogType: MutableState<CheckoutDialogType?>
) {
    // The state is cleared before the callback runs, so any type set during or after the callback
    // is not wiped by this handler.
    writeDialogType(
        dialogType = dialogType,
        type = null
    )
    (type as PaymentErrorException).let {
        // shouldRefreshCheckoutData is passed through so the caller decides whether to reload
        // checkout data after dismissal.
        onErrorDialogDismissed(
            it.errorException,
            it.shouldRefreshCheckoutData
        )
    }
}


/**
 * Public read wrapper over the shared state, used throughout the composable above.
 */
fun getDialogType(state: MutableState<CheckoutDialogType?>): CheckoutDialogType? {
    val dialogType = readDialogType(state)
    return dialogType
}

/**
 * Public write wrapper; CheckoutDialogs uses it to store each collected dialog event.
 */
fun setDialogType(state: MutableState<CheckoutDialogType?>, newValue: CheckoutDialogType?) {
    writeDialogType(state, newValue)
}

@Composable
private fun CheckoutDialogType?.errorMessage(isAncillaryHub: Boolean): String {
    return when {
        this is PaymentErrorException -> this.errorException.getErrorMessage()
        this == CheckoutDialogType.BackNavigation -> when {
            // For BackNavigation, the message depends on whether the view model reports the
            // ancillary hub flow.
            isAncillaryHub -> stringResource(R.string.ancillary_hub_exit_popup)
            else -> stringResource(R.string.checkout_cancel_message)
        }

        this == CheckoutDialogType.LMPUOversellingError -> stringResource(R.string.checkout_lmpu_error_description)
        else -> stringResource(R.string.error_generic_title)
    }
}

/**
 * Return error message based on [CheckoutProcessException]
 *
 */
@Composable
private fun CheckoutProcessException.getErrorMessage(): String {
    // Branches are is-checks taken in order; FraudPaymentError, FatalError and OrderNotFound give
    // "" so their dialog depends on the title from getErrorTitleLabel, and other exceptions fall
    // back to their own message or "".
    return when (this) {
        is CurrencyInvalid -> stringResource(R.string.checkout_error_currency)
        is PaymentInvalid -> stringResource(R.string.checkout_error_payment_method)
        is PaymentBinInvalid -> message ?: stringResource(R.string.checkout_error_payment_bin)

        is OrderLocked -> stringResource(R.string.checkout_unhappy_order_locked_description)
        is PaymentDeclined, is PaymentFailed -> stringResource(R.string.checkout_rejected_status)
        is NetworkError -> if (LocalContext.current.isConnected()) {
            // Reading LocalContext is why this function must be @Composable; a connected device
            // gets the network error text, and an offline one gets the connectivity text.
            stringResource(R.string.error_network)
        } else {
            stringResource(R.string.error_connectivity)
        }

        is AdyenError -> stringResource(R.string.error_generic)
        is NoPaymentMethodError -> stringResource(R.string.error_generic)
        is RequestInvalid, is GateWayTimedOutError -> stringResource(R.string.checkout_unhappy_payment_invalid_description)
        is FraudPaymentError, is FatalError, is OrderNotFound -> ""
        else -> message.orEmpty()
    }
}

@Composable
private fun CheckoutProcessException.getErrorTitleLabel(): String? {
    // Only these six exception types get a title; for the rest the message alone decides whether
    // the dialog shows.
    return when (this) {
        is RequestInvalid, is OrderLocked, is FraudPaymentError, is FatalError,
        is GateWayTimedOutError, is OrderNotFound -> {
            stringResource(R.string.checkout_unhappy_payment_invalid_title)
        }

        else -> null
    }
}

/**
 * The receiver is non-null, so callers must use a safe call; types not listed here get no title.
 */
@Composable
private fun CheckoutDialogType.getTitle(): String? {
    return when {
        this == CheckoutDialogType.BackNavigation -> stringResource(R.string.checkout_trip_info_title)
        this is PaymentErrorException -> this.errorException.getErrorTitleLabel()
        this is CheckoutDialogType.LMPUOversellingError -> stringResource(R.string.checkout_lmpu_error_title)
        else -> null
    }
}
