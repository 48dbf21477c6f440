/*
 * Sealed passenger-data state: either NothingSelected, or Selected holding a non-null
 * ClearancePassenger.
 */
package com.tornetec.android.totoro.clearance.state

import com.garneren.mobile.android.passengerclearance.api.model.ClearancePassenger

sealed class ClearancePassengerDataState {
    object NothingSelected : ClearancePassengerDataState()
    class Selected(val passenger: ClearancePassenger) : ClearancePassengerDataState()
}
