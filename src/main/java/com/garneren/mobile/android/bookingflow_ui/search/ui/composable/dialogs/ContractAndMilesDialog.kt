/*
 * Builds a contract-and-miles dialog whose message and primary button depend on the passenger's
 * selected contract. The helpers map a SelectedPassengerContract.Some holding a Corporate or Card
 * contract to an error message and button title, and any other input to null. The dialog
 * composable turns that result into an optional primary button plus a fixed secondary one, and
 * passes visibility on to showDialog.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog

@Composable
fun ContractAndMilesDialog(
    isVisible: Boolean = false,
    contract: SelectedPassengerContract? = null,
    onContractAndMilesDialogDisplayed: () -> Unit,
    onSecondaryAction: (() -> Unit)? = null,
    onPrimaryAction: (() -> Unit)? = null
) {
    val details = getContractAndMilesDialogDetails(contract = contract)

    val title = stringResource(id = R.string.R0)
    // With no details the message is empty.
    val message = details?.errorMessage.orEmpty()

    // Built every time but kept only when the title is non-null and non-empty, so listOfNotNull
    // drops it otherwise.
    val primaryButton = DialogButton(
        buttonText = details?.buttonTitle.orEmpty(),
        onClick = { onPrimaryAction?.invoke() }
    ).takeIf { details?.buttonTitle.isNotNullOrEmpty() }

    val secondaryButton = DialogButton(
        buttonText = stringResource(id = R.string.I0),
        buttonStyle = AppButtonStyle.SECONDARY,
        onClick = { onSecondaryAction?.invoke() }
    )

    // showDialog is called on every composition; isVisible goes in as isShown instead of gating
    // the call.
    showDialog(
        title = title,
        text = message,
        buttons = listOfNotNull(
            primaryButton,
            secondaryButton
        ),
        onScreenView = onContractAndMilesDialogDisplayed,
        isShown = isVisible
    )
}

@Composable
private fun getContractAndMilesDialogDetails(
    contract: SelectedPassengerContract? = null
) = if (contract is SelectedPassengerContract.Some) {
    getContractType(contract)
} else {
    null
}

/**
 * Contract kinds other than Corporate and Card give null, leaving an empty message and only the
 * secondary button.
 */
@Composable
private fun getContractType(
    contract: SelectedPassengerContract.Some
) =
    when (contract.selected) {
        is Contract.Corporate -> ContractAndMilesDialogDetails(
            errorMessage = stringResource(R.string.J0),
            buttonTitle = stringResource(R.string.H0)
        )

        is Contract.Card -> ContractAndMilesDialogDetails(
            errorMessage = stringResource(R.string.Q0),
            buttonTitle = stringResource(id = R.string.K0)
        )

        else -> null
    }
