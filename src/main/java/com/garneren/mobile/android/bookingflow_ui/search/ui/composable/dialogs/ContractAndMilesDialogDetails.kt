/*
 * Holds the message and primary button title for the contract-and-miles dialog.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.dialogs

internal data class ContractAndMilesDialogDetails(
    val errorMessage: String,
    val buttonTitle: String
)
