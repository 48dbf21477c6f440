/*
 * Immutable holder for the passenger-document outcome, defaulting to DoNothing; withDocumentState
 * returns a copy with the new outcome and leaves the receiver unchanged.
 */
package com.tornetec.android.totoro.clearance.state

data class ClearancePassengerDocumentUiState(
    val documentState: ClearancePassengerDocumentState = ClearancePassengerDocumentState.DoNothing
) {
    fun withDocumentState(documentState: ClearancePassengerDocumentState): ClearancePassengerDocumentUiState {
        return this.copy(
            documentState = documentState
        )
    }
}
