/*
 * Sealed outcomes of the passenger-document screen: three singleton signals, plus ShowErrors,
 * which carries a list of error message strings.
 */
package com.tornetec.android.totoro.clearance.state

sealed class ClearancePassengerDocumentState {
    object DoNothing : ClearancePassengerDocumentState()
    object Dismiss : ClearancePassengerDocumentState()
    object NavigateBack : ClearancePassengerDocumentState()
    class ShowErrors(val errorMessageList: List<String>) : ClearancePassengerDocumentState()
}
