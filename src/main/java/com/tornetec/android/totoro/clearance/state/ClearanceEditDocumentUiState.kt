/*
 * Immutable wrapper for the edit-document action, defaulting to NoAction; updateState returns a
 * copy with the given action.
 */
package com.tornetec.android.totoro.clearance.state

data class ClearanceEditDocumentUiState(
    val state: ClearanceEditDocumentState = ClearanceEditDocumentState.NoAction
) {
    fun updateState(state: ClearanceEditDocumentState): ClearanceEditDocumentUiState {
        return this.copy(
            state = state
        )
    }
}
