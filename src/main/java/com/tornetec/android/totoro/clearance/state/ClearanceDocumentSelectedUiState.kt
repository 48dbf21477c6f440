/*
 * Immutable holder for the document-selection state, starting at NothingSelected; withData returns
 * a copy carrying the new state.
 */
package com.tornetec.android.totoro.clearance.state

data class ClearanceDocumentSelectedUiState(
    val data: ClearanceDocumentSelectedState = ClearanceDocumentSelectedState.NothingSelected
) {
    fun withData(data: ClearanceDocumentSelectedState): ClearanceDocumentSelectedUiState {
        return this.copy(
            data = data
        )
    }
}
