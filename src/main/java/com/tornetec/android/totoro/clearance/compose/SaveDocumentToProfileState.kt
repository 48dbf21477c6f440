/*
 * Copies a Boolean state's current value into the clearance view model.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.State

import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

fun State<Boolean>.saveDocumentToProfileState(model: ClearanceViewModel) {
    // Only the value at call time is stored, and later changes need another call.
    model.saveDocumentToProfileState = this.value
}
