/*
 * Holds the saved-documents state for the UI, starting at DoNothing.
 */
package com.tornetec.android.totoro.clearance.state

data class ClearancePassengerSavedDocumentsUiState(val data: ClearancePassengerSavedDocuments = ClearancePassengerSavedDocuments.DoNothing)
