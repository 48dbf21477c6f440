/*
 * Reads the current passenger selection error from the view model and, for a contract selection
 * error, shows a dialog whose buttons call back into the view model. Confirm removes the
 * passenger, selects the chosen contract again if one is set, then hides the dialog. Cancel
 * restores the passenger's existing contract or resets the selection, then hides the dialog. Both
 * buttons finish by calling showContractSelectionError with show false and null contract fields.
 * Any other error state shows nothing.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.PaxSelectionViewModel
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.dialogs.ContractSelectionErrorDialog
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state.PassengerSelectionError

/**
 * Shows the error dialog matching the current passenger selection error, if any.
 *
 * @param viewModel The [PaxSelectionViewModel] containing the current error state and event handlers.
 */
@Composable
fun PassengerSelectionErrorDialogsComposable(
    viewModel: PaxSelectionViewModel,
) {
    // This is read during composition, so the branch below follows whatever error value the view
    // model holds at this recomposition.
    val errorState = viewModel.getErrorState().passengerSelectionError

    // Only the contract selection error has a dialog, and every other subtype falls to the empty
    // else branch.
    when (errorState) {
        is PassengerSelectionError.ContractSelectionErrorDialog -> {
            // showDialog is passed through instead of being used to skip this call, so the dialog
            // decides whether it is visible. The displayed callback logs the pop-up under a fixed
            // key with true.
            ContractSelectionErrorDialog(
                showError = errorState.showDialog,
                passengerTypeData = errorState.passengerType,
                contract = errorState.selectedContract,
                onContractErrorDialogDisplayed = { viewModel.logPopUpDisplayed("mixed_passenger_types_not_allowed", true) },
                onConfirmedClicked = {
                    viewModel.removeSelectedPassenger(
                        uuid = errorState.uuid
                    )

                    // then select the chosen contract
                    errorState.selectedContract?.let { contract ->
                        viewModel.onContractSelected(
                            uuid = errorState.uuid,
                            contract = contract,
                            isSelected = true
                        )
                    }
                    viewModel.showContractSelectionError(
                        show = false,
                        uuid = errorState.uuid,
                        customerId = errorState.customerId,
                        contractId = null,
                        contract = null
                    )
                },
                onCancelClicked = {
                    // Keep the passenger's existing contract when there is one, otherwise reset the selection
                    val selectedPassengerContract = errorState.passengerType?.selectedPassengerContract
                    if (selectedPassengerContract is SelectedPassengerContract.Some) {
                        // Only a Some contract carries a selected value.
                        val existingContract = selectedPassengerContract.selected
                        // The existing contract is written back for this passenger's uuid, so the
                        // earlier choice survives the cancel.
                        viewModel.updateContractSelection(existingContract, errorState.uuid)
                    } else {
                        // This runs when passengerType is null as well as for any contract state
                        // other than Some.
                        viewModel.resetSelection()
                    }

                    viewModel.showContractSelectionError(
                        show = false,
                        uuid = errorState.uuid,
                        customerId = errorState.customerId,
                        contractId = null,
                        contract = null
                    )
                }
            )
        }
        else -> {
            // Do not display any error
        }
    }
}
