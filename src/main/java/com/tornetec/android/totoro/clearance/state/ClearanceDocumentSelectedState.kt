/*
 * Sealed state for the travel-document choice: either nothing is chosen, or a Selected case whose
 * document may still be null.
 */
package com.tornetec.android.totoro.clearance.state

import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument

sealed class ClearanceDocumentSelectedState {
    object NothingSelected : ClearanceDocumentSelectedState()
    class Selected(val document: TravelDocument?) : ClearanceDocumentSelectedState()
}
