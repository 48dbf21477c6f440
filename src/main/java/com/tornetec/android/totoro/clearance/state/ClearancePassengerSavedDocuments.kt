/*
 * Closed set of states for a passenger's saved travel documents: loading, no action, a list of
 * saved documents with an optional index, or none saved for a document type.
 */
package com.tornetec.android.totoro.clearance.state

import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType

sealed class ClearancePassengerSavedDocuments {
    object Loading : ClearancePassengerSavedDocuments()
    object DoNothing : ClearancePassengerSavedDocuments()
    class SavedDocuments(val docList: List<TravelDocument>, val index: Int?) : ClearancePassengerSavedDocuments()
    class NoSavedDocument(private val docType: CheckListDocumentType) : ClearancePassengerSavedDocuments()
}
