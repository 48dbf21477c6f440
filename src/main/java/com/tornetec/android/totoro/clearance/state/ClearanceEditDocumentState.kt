/*
 * Sealed set of five edit-document actions, each a singleton object that holds no data.
 */
package com.tornetec.android.totoro.clearance.state

sealed class ClearanceEditDocumentState {
    object NoAction : ClearanceEditDocumentState()
    object Edit : ClearanceEditDocumentState()
    object View : ClearanceEditDocumentState()
    object Cancel : ClearanceEditDocumentState()
    object Scan : ClearanceEditDocumentState()
}
