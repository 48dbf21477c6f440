/*
 * Builds a dialog whose title and message depend on the kind of contract and on the passenger's
 * display name. The passenger data is first turned into a name string, the contract type then
 * picks the pair of strings, and the result goes to the shared showDialog with one confirm button.
 * Visibility comes only from showError, so callers keep the dialog in composition and toggle that
 * flag.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.booking.feature.extension.toTitleCase
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.passengerName
import com.garneren.mobile.android.bookingflow_ui.search.extension.getPassengerTypeLabel
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.DismissItemType
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog

@Composable
internal fun ContractSelectionErrorDialog(
    showError: Boolean? = null,
    passengerTypeData: PassengerTypeData? = null,
    contract: Contract? = null,
    onContractErrorDialogDisplayed: () -> Unit,
    onConfirmedClicked: (() -> Unit),
    onCancelClicked: (() -> Unit)
) {
    // A Profile passenger uses its own name and an Anonymous one uses its passenger type label; a
    // null or any other value gives an empty string.
    val contractPassengerName = passengerTypeData.let {
        when (it) {
            is PassengerTypeData.Profile -> {
                it.passengerName()
            }

            is PassengerTypeData.Anonymous -> {
                it.getPassengerTypeLabel(LocalContext.current.resources)
            }

            else -> ""
        }
    }

    // A null result, meaning no contract or a type other than Card or Corporate, leaves both title
    // and message as empty strings below.
    val errorTitleAndMessages = getErrorTitleAndMessages(contract, contractPassengerName)

    val title = errorTitleAndMessages?.first ?: ""
    val message = errorTitleAndMessages?.second ?: ""
    // Both null and false keep the dialog hidden.
    val isError = showError == true
    val ok = stringResource(id = R.string.P0)
    val buttons = listOf(
        DialogButton(
            buttonText = stringResource(R.string.p2),
            onClick = onConfirmedClicked
        )
    )

    // The confirm button runs onConfirmedClicked, dismissing runs onCancelClicked, and
    // onContractErrorDialogDisplayed is passed as the screen-view callback.
    showDialog(
        title = title,
        text = message,
        type = DismissItemType.TEXT,
        buttons = buttons,
        buttonText = ok,
        isShown = isError,
        onDismiss = onCancelClicked,
        onScreenView = onContractErrorDialogDisplayed
    )
}

@Composable
private fun getErrorTitleAndMessages(
    contract: Contract? = null,
    contractPassengerName: String? = null
): Pair<String, String>? {
    return when (contract) {
        is Contract.Card -> {
            // Only Card messages include the name; a null name becomes an empty string before
            // title casing, and the same name fills both strings.
            val passengerName = (contractPassengerName ?: "").toTitleCase().toString()
            Pair(
                stringResource(R.string.z, passengerName),
                stringResource(R.string.y, passengerName)
            )
        }

        is Contract.Corporate -> {
            // Corporate strings take no arguments, so the passenger name has no effect here.
            Pair(
                stringResource(R.string.w),
                stringResource(R.string.v)
            )
        }

        else -> null
    }
}
