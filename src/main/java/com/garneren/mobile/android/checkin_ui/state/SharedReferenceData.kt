/*
 * Wraps optional reference data in Compose state, so composables that read referenceData recompose
 * when it is replaced.
 */
package com.garneren.mobile.android.checkin_ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class SharedReferenceData {
    /**
     * Null until a value is assigned.
     */
    private val referenceDataState: MutableState<CheckinReferenceData?> = mutableStateOf(null)

    var referenceData: CheckinReferenceData?
        get() = referenceDataState.value
        set(value) {
            referenceDataState.value = value
        }
}
