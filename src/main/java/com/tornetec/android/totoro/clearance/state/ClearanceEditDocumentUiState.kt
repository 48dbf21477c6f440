package com.tornetec.android.totoro.clearance.state

internal data class ClearanceEditDocumentUiState(
    val state: ClearanceEditDocumentState = ClearanceEditDocumentState.NoAction
) {
    /**
     * Returns a copy with state replaced; NoAction is the default.
     */
    fun withState(state: ClearanceEditDocumentState): ClearanceEditDocumentUiState {
        return this.copy(
            state = state
        )
    }
}
